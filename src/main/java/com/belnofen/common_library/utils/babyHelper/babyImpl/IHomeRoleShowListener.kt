/*
 * Callbacks for displaying the user, baby or parent home role.
 */
package com.belnofen.common_library.utils.babyHelper.babyImpl

interface IHomeRoleShowListener {

    fun showUser()

    fun showBaby()

    fun showParent()
}
