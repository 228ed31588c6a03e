/*
 * Mode values for DeleteViewBinder: NORMAL is its default, and DELETE shows marking.
 */
@file:JvmName("DeleteViewBinderKt")

package com.veldatia.one.ui.adapter.binder

const val DELETE = 0

const val NORMAL = 1
