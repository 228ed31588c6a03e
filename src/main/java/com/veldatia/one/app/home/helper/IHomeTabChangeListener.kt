/*
 * Callback that switches the home tab to a given role type.
 */
package com.veldatia.one.app.home.helper

import com.belnofen.common_library.model.baby.RoleType

interface IHomeTabChangeListener {
    fun changeTab(@RoleType type: String?)
}
