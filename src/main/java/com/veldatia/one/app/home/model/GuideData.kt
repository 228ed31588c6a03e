/*
 * Holds a validity flag and a mutable list of guide pages, both empty by default.
 */
package com.veldatia.one.app.home.model

data class GuideData(
    var valid: Boolean = false,
    var pages: MutableList<GuidePage> = ArrayList()
)
