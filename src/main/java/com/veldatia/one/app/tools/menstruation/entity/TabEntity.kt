/*
 * Wraps a title and two icon resource IDs for the tab layout's CustomTabEntity interface,
 * returning each one unchanged.
 */
package com.veldatia.one.app.tools.menstruation.entity

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(val title:String,val selectedIcon:Int,val unSelectedIcon:Int) : CustomTabEntity {

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }
}
