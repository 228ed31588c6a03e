package com.veldatia.one.app.community.ui.fragment

/**
 * Declared at file level so it can be used without referring to a class.
 */
const val TYPE_HOT = "c_recommend"
