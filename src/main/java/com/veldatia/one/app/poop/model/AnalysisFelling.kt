/*
 * Pairs a felling name with a string value; equality compares both fields.
 */
package com.veldatia.one.app.poop.model

data class AnalysisFelling(val name: String, val value: String)
