/*
 * Declares accessors for weight, height and birthday; gender has a setter but no getter.
 */
package com.veldatia.one.app.account.helper.callback

interface IHealthBasicInformationListener {
    fun setLastWeight(lastWeight: Float?)

    fun getLastWeight(): Float?

    fun setHeight(height: Float?)

    fun getHeight(): Float?

    fun setBirthday(birthday: String?)

    fun getBirthday(): String?

    fun setGender(gender: String?)
}
