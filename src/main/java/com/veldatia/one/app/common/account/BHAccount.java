/*
 * Runtime-retained method annotation carrying a required tag string, so the tag can be read back
 * by reflection while the app runs.
 */
package com.veldatia.one.app.common.account;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BHAccount {
    String tag();
}
