/*
 * Declares pregnancy accessors; the date setter stores a pregnancy date, while the getter reads a
 * due date.
 */
package com.veldatia.one.app.account.helper.callback

interface IPregnantListener {
    fun setPregnancyDate(pregnancyDate: String?)

    fun getDueDate(): String?

    fun setPregnancyWeight(weight: Float?)

    fun getPregnancyWeight(): Float?

    fun setSport(data: String?)

    fun getSport(): String?
}
