/*
 * The same kind of runtime class annotation, but it takes the layout id through the id element
 * instead of value.
 */
package commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定layout id
 * 
 * */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OldLayoutBind {
    int id();
}
