/*
 * Pairs a value string with a title; data class equality compares both fields.
 */
package com.veldatia.one.model.mine

data class Answer(val value: String, val title: String)
