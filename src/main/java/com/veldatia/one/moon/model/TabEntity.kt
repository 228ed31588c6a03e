/*
 * Adapts a title and two icon resource ids to the tab layout's CustomTabEntity interface, and each
 * getter returns its value unchanged.
 */
package com.veldatia.one.moon.model

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(
    val title: String,
    val selectedIcon: Int,
    val unSelectedIcon: Int
) : CustomTabEntity {

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
