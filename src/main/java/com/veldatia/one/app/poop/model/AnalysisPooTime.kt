/*
 * Holds a name with an integer value, compared and copied field by field.
 */
package com.veldatia.one.app.poop.model

data class AnalysisPooTime(val name: String, val value: Int)
