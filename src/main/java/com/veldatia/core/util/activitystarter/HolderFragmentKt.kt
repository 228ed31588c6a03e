/*
 * Supplies the tag, the holder class's full name, for finding the holder fragment.
 */
@file:JvmName("HolderFragmentKt")

package com.veldatia.core.util.activitystarter

val HOLDER_FRAGMENT_TAG = HolderFragment::class.java.name
