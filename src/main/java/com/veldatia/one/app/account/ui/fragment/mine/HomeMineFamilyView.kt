package com.veldatia.one.app.account.ui.fragment.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.account.ui.viewbinder.HomeMineFamilyRoleVb
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.view.AddFamilyDialog
import com.belnofen.common_library.account.clickPermissionValidation
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.checkHomeTab
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import kotlinx.android.synthetic.main.account_layout_home_mine_family.view.*

class HomeMineFamilyView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    var mAdapter: HomeMineFamilyRoleVb?
    init {
        LayoutInflater.from(context).inflate(R.layout.account_layout_home_mine_family, this)
        // Not focusable and without nested scrolling, so the list scrolls with its parent instead
        // of on its own.
        rv_family.isFocusable = false
        rv_family.isNestedScrollingEnabled = false
        mAdapter = HomeMineFamilyRoleVb()
        rv_family.adapter = mAdapter
        // The permission check runs first. go only runs when it passes.
        cl_family_document?.setOnAvoidMultipleClickListener {
            if (clickPermissionValidation()) go(context)
        }
    }

    private fun go(context: Context) {
        // Nothing happens unless checkHomeTab returns true.
        if (context.checkHomeTab()) {
            val familyList = FamilyRoleHelper.getLocalFamilyList()
                    ?.filter {
                        // Same filter as refreshView, so the dialog decision matches the members
                        // the list shows.
                        it.role_type != 0
                    }
            // The add dialog needs a BaseActivity for its fragment manager. With an empty list and
            // any other context, this falls through to the family info screen.
            if (ListUtil.isEmpty(familyList) && context is BaseActivity) {
                SensorsUtils.appClickButton("add_family")
                AddFamilyDialog.newInstance().show(context, context.supportFragmentManager, "AddFamilyDialog")
            } else {
                SensorsUtils.app_view_family_document()
                AccountRouter.toFamilyHealthInformationActivity()
            }
        }
    }

    fun refreshView(familyList: List<FamilyRoleBean>?) {
        // 只保留 role_type 不为 0 的成员
        val filteredList = familyList?.filter {
            it.role_type != 0
        }
        if (ListUtil.isEmpty(filteredList)) {
            showFamilyTitle()
        } else {
            val result = ArrayList<FamilyRoleBean>()
            // At most 5 members are shown, followed by one extra entry with id -1. For example, 8
            // members give 6 items, and exactly 5 members give 5 items with no extra entry.
            if (filteredList!!.size > 5) {
                result.addAll(filteredList.subList(0, 5))
                result.add(FamilyRoleBean().apply {
                    id = -1
                })
            } else {
                result.addAll(filteredList)
            }
            showFamilyList(result)
        }
    }

    private fun showFamilyList(familyList : List<FamilyRoleBean>){
        tv_title_no_family.visibility = View.GONE
        tv_title_family.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_family).visibility = View.VISIBLE
        mAdapter?.setData(familyList)
    }

    private fun showFamilyTitle(){
        tv_title_no_family.visibility = View.VISIBLE
        tv_title_family.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_family).visibility = View.GONE
    }

}
