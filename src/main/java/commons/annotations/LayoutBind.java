/*
 * A class annotation kept at runtime that carries a layout resource id as its value, so reflection
 * can read it.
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
public @interface LayoutBind {
    int value();
}
