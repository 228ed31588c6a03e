package com.veldatia.one.app.common.util

import android.support.design.widget.TabLayout
import android.view.View

import java.lang.reflect.Field

/**
 * Reads the tab's view field (named view in this support library) by reflection. Returns null
 * for a null layout or an access failure. Throws NullPointerException if the field is absent or
 * the index has no tab.
 */
fun getTabView(index: Int, tabLayout: TabLayout?): View? {
    tabLayout?.let {
        val tab = tabLayout.getTabAt(index)
        var mViewField: Field? = null
        try {
            mViewField = TabLayout.Tab::class.java.getDeclaredField("view")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        if (mViewField != null) {
            mViewField.isAccessible = true
            return try {
                mViewField.get(tab) as View
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            }
        } else {
            throw NullPointerException()
        }
    }
    return null
}
