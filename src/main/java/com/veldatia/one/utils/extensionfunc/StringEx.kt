/*
 * Turns a null or empty receiver into an empty string, else returns it unchanged.
 */
package com.veldatia.one.utils.extensionfunc

import android.text.TextUtils

fun String?.emptyProcess(): String {
    return if (TextUtils.isEmpty(this)) "" else this!!
}
