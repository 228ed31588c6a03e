/*
 * Runtime function marker that MethodInfo reads reflectively as action code 2.
 */
package com.ethanhua.briefpreference

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Remove
