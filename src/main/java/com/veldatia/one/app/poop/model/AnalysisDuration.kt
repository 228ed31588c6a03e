/*
 * Pairs a duration name with its value, both kept as strings.
 */
package com.veldatia.one.app.poop.model

data class AnalysisDuration(val name: String, val value: String)
