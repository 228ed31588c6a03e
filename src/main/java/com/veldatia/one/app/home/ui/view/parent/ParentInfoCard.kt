/*
 * A card that inflates the parent info layout once when built and, on each refresh call, fills the
 * nickname and shows the age tip only when the current role's birthday gives an age of 66 or more.
 * The age is read from FamilyRoleHelper, while the nickname comes from
 * FacadeHomeCurrentRoleHelper.
 */
package com.veldatia.one.app.home.ui.view.parent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper

import kotlinx.android.synthetic.main.layout_parent_info.view.*

/**
 * 父母信息卡片
 */
class ParentInfoCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_parent_info, this)
    }


    fun refresh() {
        val age = DateFormatUtils.getAgeByBirthDay(FamilyRoleHelper.getCurrentRole().birthday)
        // For example, an age of 65 sets the tip to GONE, so it takes no layout space, while 66
        // shows it.
        if (age >= 66) {
            tv_parent_age_tips.visibility = View.VISIBLE
        }else {
            tv_parent_age_tips.visibility = View.GONE
        }
        tv_parent_nick_name.setNoEmptyText(FacadeHomeCurrentRoleHelper.getCurrentRole().nickName)
    }
}
