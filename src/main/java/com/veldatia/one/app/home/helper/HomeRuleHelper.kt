/*
 * Manages the home screen's role list card. It builds a UserBabyListView once, attaches it to the
 * given container, and sends item clicks to the current-role facade before calling clickRole. On
 * resume it either shows the list and refreshes it once the family list is fetched, or hides it
 * and resets the current role to the user. The list view exists only after initUserBabyListView
 * runs, so earlier view updates do nothing.
 */
package com.veldatia.one.app.home.helper

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.family.utils.showFamilyFile
import com.veldatia.one.app.home.ui.adapter.OnBabyListViewItemClickListener
import com.veldatia.one.app.home.ui.view.AddFamilyDialog
import com.veldatia.one.app.home.ui.view.UserBabyListView
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.utils.family.IFamilyListListener

class HomeRuleHelper(
    var viewGroup: ViewGroup?,
    var context: Context?,
    activity: FragmentActivity?,
    var clickRole: () -> Unit
) : AbstractHomeCard(activity) {

    /**
     * Stays null until initUserBabyListView runs with a non-null container and context.
     */
    private var mUserBabyListView: UserBabyListView? = null

    override fun resume() {
        super.resume()
        checkShowFamilyFileView()
        mUserBabyListView?.refreshFriendCircleEnter()
    }

    /**
     * Logs the start-up view event on every call, even when viewGroup is null and nothing is
     * built.
     */
    fun initUserBabyListView() {
        babyEvent()
        if (viewGroup == null) return
        if (mUserBabyListView == null && context != null) {
            mUserBabyListView = UserBabyListView(object : OnBabyListViewItemClickListener {//调用宝宝列表
                override fun onItemClick(bean: HomeViewUserBean?) {
                    bean?.let {
                        FacadeHomeCurrentRoleHelper.setCurrentRole(it)
                        // Only "baby" and "parent" log an event, but clickRole fires for any type.
                        if (bean.type == "baby") {
                            BabySensorsUtils.app_view_baby("首页顶部")
                        } else if (bean.type == "parent") {
                            SensorsUtils.app_view_parent("首页顶部")
                        }
                        clickRole.invoke()
                    }
                }

                override fun onAddFamily() {
                    if (clickPermissionValidation()) {
                        // The add-baby tip is cleared once, and the list is refreshed so the tip
                        // disappears.
                        if (UserRepository.getIsShowAddBabyTip()) {
                            UserRepository.enterAddBabyShowTip(false)
                            refreshFamilyRecyclerView()
                        }
                        SensorsUtils.appClickButton("add_family")
                        AddFamilyDialog.newInstance().show(
                            activity,
                            this@HomeRuleHelper.activity?.supportFragmentManager,
                            "AddFamilyDialog"
                        )
                    }
                }
            }, context!!)
        }
        mUserBabyListView?.let {
            // A View that already has a parent cannot be added to another ViewGroup, so it is
            // detached first.
            if (it.parent != viewGroup) {
                (it.parent as? ViewGroup)?.removeView(it)
                viewGroup?.addView(it)
            }
        }
        refreshFamilyRecyclerView()
    }

    private fun babyEvent() {
        if (FacadeHomeCurrentRoleHelper.getCurrentRole().type == "baby") {
            BabySensorsUtils.app_view_baby("app_start")
        } else if (FacadeHomeCurrentRoleHelper.getCurrentRole().type == "parent") {
            SensorsUtils.app_view_parent("app_start")
        }
    }

    fun refreshFamilyRecyclerView() {
        mUserBabyListView?.refreshAll()
    }

    private fun checkShowFamilyFileView() {
        if (showFamilyFile()) {
            mUserBabyListView?.visibility = View.VISIBLE
            getFamilyData()
        } else {
            mUserBabyListView?.visibility = View.GONE
            // When the family file is hidden, every resume falls back to the user role and fires
            // clickRole.
            FacadeHomeCurrentRoleHelper.setCurrentRoleIsUser()
            clickRole.invoke()
        }
    }


    private fun getFamilyData() {
        FamilyRoleHelper.getNetFamilyList(object : IFamilyListListener {
            // The returned list is ignored, and the view reloads its own data.
            override fun getFamilyListSuccess(familyList: MutableList<FamilyRoleBean>?) {
                refreshFamilyRecyclerView()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mUserBabyListView?.onDestroy()
    }


}
