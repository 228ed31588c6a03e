package com.veldatia.core.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a subscriber method; retained at runtime so its thread mode can be read by reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SubscribeH {

    /**
     * Specifies the threading in which the event handler is called. Default value is {@link ThreadModeH#PostThread}.
     */
    public ThreadModeH threadMode() default ThreadModeH.PostThread;
}
