package com.veldatia.core.util.extensionfunc

import android.view.View

/*
 * The extensions of this package in the call form their callers use: the receiver as the first argument.
 */

fun isValid(view: View?): Boolean = view.isValid()

fun isValid(view: View?, duration: Long): Boolean = view.isValid(duration)
