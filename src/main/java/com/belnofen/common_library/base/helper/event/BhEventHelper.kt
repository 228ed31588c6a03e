/*
 * Holds the app-wide event helpers. register builds the list and calls onCreate on each helper;
 * unRegister calls onDestroy on each helper and then empties the list.
 */
package com.belnofen.common_library.base.helper.event

/**
 * @desc   EventHelper 管理类
 */
object BhEventHelper {
    private val mEventList = ArrayList<BaseEventHelper>()

    /**
     * 注册所有的 EventHelper
     */
    fun register() {
        // Calling register twice without unRegister in between adds a second copy of each helper.
        addEventHelper()

        for (baseEventHelper in mEventList) {
            baseEventHelper.onCreate()
        }
    }

    private fun addEventHelper() {
        mEventList.add(UserInfoEventHelper())
        mEventList.add(DietSportCalendarEventHelper())
    }

    /**
     * 反注册所有的 EventHelper
     */
    fun unRegister() {
        for (baseEventHelper in mEventList) {
            baseEventHelper.onDestroy()
        }

        mEventList.clear()
    }
}
