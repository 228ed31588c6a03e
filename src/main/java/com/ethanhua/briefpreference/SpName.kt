/*
 * Class-level runtime annotation holding one string, readable through reflection.
 */
package com.ethanhua.briefpreference

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SpName(val value: String)
