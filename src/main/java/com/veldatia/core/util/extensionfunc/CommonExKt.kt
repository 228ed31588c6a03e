/*
 * Extension helpers on resource ids and counts: colour and string lookups that fall back to
 * BaseApplication's context when none is passed, formatting of string resources, and counted loops
 * running from 1 up or down.
 */
package com.veldatia.core.util.extensionfunc

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat

import com.veldatia.core.app.BaseApplication

@ColorInt
fun @receiver:ColorRes Int.getColor(context: Context? = null): Int {
    return if (context == null) {
        ContextCompat.getColor(BaseApplication.getContext(), this)
    } else {
        ContextCompat.getColor(context, this)
    }
}

/**
 * The colour of a colour resource, from the application's resources.
 */
@ColorInt
fun getColor(@ColorRes id: Int): Int = id.getColor()

fun @receiver:StringRes Int.get(context: Context? = null): String {
    return context?.getString(this) ?: BaseApplication.getContext().getString(this)
}

fun @receiver:StringRes Int.formatD(formatD: Int, context: Context? = null): String {
    // Formats with one integer, for example a resource "%d items" with 3 gives "3 items".
    return context?.getString(this)?.format(formatD) ?: BaseApplication.getContext().getString(this).format(formatD)
}

/**
 * context follows the vararg, so it can only be passed by name.
 */
fun @receiver:StringRes Int.format(vararg formatS: Any?, context: Context? = null): String {
    return context?.getString(this)?.format(*formatS) ?: BaseApplication.getContext().getString(this).format(*formatS)
}

inline fun Int.fori(invoke: (index: Int) -> Unit) {
    // Inclusive range: 3 runs 1, 2, 3; zero or a negative count runs nothing.
    for (index in 1..this) {
        invoke(index)
    }
}

/**
 * Runs from 1 to count inclusive, as count.fori does.
 */
@JvmName("foriCount")
inline fun fori(count: Int, invoke: (index: Int) -> Unit) {
    count.fori(invoke)
}

inline fun Int.forr(invoke: (index: Int) -> Unit) {
    // Counts down: 3 runs 3, 2, 1; below 1 it runs nothing.
    for (index in this downTo 1) {
        invoke(index)
    }
}
