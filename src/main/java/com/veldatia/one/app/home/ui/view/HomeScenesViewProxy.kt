/*
 * Wraps one HomeScenesView built in init and forwards every call to it; refresh maps to load and
 * refreshUserInfo maps to loadHeadInfo.
 */
package com.veldatia.one.app.home.ui.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.model.SmartNutritionAnalysis

class HomeScenesViewProxy(
    //父布局使用的FragmentActivity
    var activity: FragmentActivity?,
    var context: Context,
    parent: ViewGroup
) {
    /**
     * Assigned once in init and never reassigned, so the ?. calls below reach the view.
     */
    private var homeScenesView: HomeScenesView? = null

    init {
        homeScenesView = HomeScenesView(activity, context, parent)
    }

    /**
     * Runs the full load: widgets, header mode, and circle icon.
     */
    fun refresh() {
        homeScenesView?.load()
    }

    fun getView(): View? = homeScenesView?.view

    fun refreshUserInfo() {
        homeScenesView?.loadHeadInfo()
    }

    fun refreshWeightUnit() {
        homeScenesView?.refreshWeightUnit()
    }

    fun refreshFriendCircleEnter() {
        homeScenesView?.refreshFriendCircleEnter()
    }

    fun refreshVip(data: SmartNutritionAnalysis?) {
        homeScenesView?.refreshVip(data)
    }

    fun refreshFamilyEnter() {
        homeScenesView?.refreshFamilyEnter()
    }
}
