/*
 * Holds one mutable Float value, y, with data-class equality and copy().
 */
package com.belnofen.common_library.widgets.dot_plot

/**
 * Because y is a var, changing it changes equals and hashCode results.
 */
data class DotData(var y:Float)
