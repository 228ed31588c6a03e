package com.veldatia.one.app.discover.ui.fragment

/**
 * This is a top-level constant, so callers use it without referring to any class.
 */
const val TYPE_HOT = "c_recommend"
