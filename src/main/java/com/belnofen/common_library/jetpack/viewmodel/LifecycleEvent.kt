/*
 * Carries a block that a page runs with itself, as emitted by BHVM.
 */
package com.belnofen.common_library.jetpack.viewmodel

import android.support.v7.app.AppCompatActivity

data class LifecycleEvent(val block: (AppCompatActivity) -> Unit)
