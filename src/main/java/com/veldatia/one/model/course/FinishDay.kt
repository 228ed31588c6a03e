/*
 * Holds an id and a date string, and both fields are mutable.
 */
package com.veldatia.one.model.course

data class FinishDay(var id: Int, var date: String)
