/*
 * A runtime method annotation that marks a MsgBus receiver for a message id. By default it runs on
 * a background thread, with priority 0, and is not sticky.
 */
package commons.msgbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收MsgBus消息的方法
 *
 * */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MsgReceiver {
    int id();
    int threadType() default MsgThread.BACKGROUND;//默认子线程
    int priority() default 0;
    boolean sticky() default false;
}
