/*
 * Data holder for a point's mutable X and Y float coordinates.
 */
package com.veldatia.one.app.tools.weight.widget

data class WeightPointBean(
    var pointX: Float, var pointY: Float
)
