/*
 * Removes every child of a ViewGroup except the one at index zero.
 */
package com.veldatia.one.app.family.utils

import android.view.ViewGroup

fun ViewGroup.removeAllViewExceptListView() {
    if (childCount > 0) {
        removeViews(1, childCount - 1)
    } else {
        removeAllViews()
    }
}
