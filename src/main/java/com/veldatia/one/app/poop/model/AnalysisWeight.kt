/*
 * Holds a weight name with an integer value, compared by both fields.
 */
package com.veldatia.one.app.poop.model

data class AnalysisWeight(val name: String, val value: Int)
