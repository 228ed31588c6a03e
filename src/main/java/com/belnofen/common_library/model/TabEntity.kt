/*
 * Adapts a title and two icon ints to the tab layout's CustomTabEntity interface; each getter
 * returns its constructor value unchanged.
 */
package com.belnofen.common_library.model

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(val title:String, val selectedIcon:Int, val unSelectedIcon:Int) :CustomTabEntity{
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
