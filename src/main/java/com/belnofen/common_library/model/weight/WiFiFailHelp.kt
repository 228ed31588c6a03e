/*
 * Immutable question-and-answer pair of strings; data class equality compares both fields.
 */
package com.belnofen.common_library.model.weight

data class WiFiFailHelp(
  val answer: String,
  val question: String
)
