/*
 * Pairs a smell name with its value, both kept as strings.
 */
package com.veldatia.one.app.poop.model

data class AnalysisSmell(val name: String, val value: String)
