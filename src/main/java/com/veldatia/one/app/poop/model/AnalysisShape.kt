/*
 * Holds a shape name with an integer value, compared by both fields.
 */
package com.veldatia.one.app.poop.model

data class AnalysisShape(val name: String, val value: Int)
