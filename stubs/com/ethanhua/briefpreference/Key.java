// Stand-in for BriefPreference (com.ethanhua.briefpreference), not on Maven Central: the preference key a method of a BriefPreference interface reads or writes.
package com.ethanhua.briefpreference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
    String value();
}
