@file:JvmName("DeleteViewBinderKt")

package com.veldatia.one.ui.adapter.ViewBinder

/**
 * Values passed to changeDeleteStatus. Only DELETE makes isShowDelete true.
 */
const val DELETE = 0
const val NORMAL = 1
