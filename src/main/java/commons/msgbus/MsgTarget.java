/*
 * Holds one receiver registration: the object, its method and the annotation's settings. Equality
 * checks only object identity, so targets for different methods of the same object count as equal.
 */
package commons.msgbus;

import java.lang.reflect.Method;

public class MsgTarget {
    Object object;
    Method method;
    int id;
    int threadType;
    int priority;
    boolean sticky;

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof MsgTarget) && object == ((MsgTarget) obj).object) {
            return true;
        }
        return false;
    }
}
