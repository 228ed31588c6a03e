/*
 * Extension that turns a null or empty string into an empty string.
 */
package com.veldatia.one.utils

import android.text.TextUtils

fun String?.emptyProcess(): String = if (TextUtils.isEmpty(this)) "" else this!!
