// Stand-in for BriefPreference (com.ethanhua.briefpreference), not on Maven Central: marks the parameter whose value a getter returns when nothing is stored.
package com.ethanhua.briefpreference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Default {
}
