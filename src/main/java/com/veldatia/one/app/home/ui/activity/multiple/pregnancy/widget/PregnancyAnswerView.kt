/*
 * Hosts two tabs, answers and topics, as fragments in fl_answer_container, using the host
 * activity's support FragmentManager. When built, it creates fresh fragment instances, removes any
 * fragments already stored under the same tags, connects the radio group and shows tab 0. Tabs
 * change when the user checks a button or when chooseFragment checks one, and the radio listener
 * then performs the switch. lastFragment records the fragment on screen so each switch hides it
 * and shows or adds the new one. Fragment work happens only when the context is a
 * FragmentActivity.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment.PregnancyAnswerFragment
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment.PregnancyTopicFragment
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.net.SensorsApi
import kotlinx.android.synthetic.main.layout_perpare_pregnancy_answer_view.view.*

class PregnancyAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    //FrameLayout 中的Fragment列表
    private val mFragmentList = mutableListOf<BaseFragment>()

    //上一个被选中的 Fragment
    private var lastFragment: BaseFragment? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_perpare_pregnancy_answer_view, this)

        initFragmentList()

        // Tags are class names, so fragments restored from an earlier instance would otherwise sit
        // beside the new ones in the same container.
        removeAllFragment()

        rg_answer.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btn_tab_answer -> {
                    chooseTab(0)
                }
                // Switching to the topic tab also sends an analytics event.
                R.id.btn_tab_topic -> {
                    chooseTab(1)
                    SensorsApi.app_click_fast_qa_change_topic_ck(
                            "备孕"
                    )
                }
            }
        }
        // lastFragment is still null here, so the answer fragment is simply added.
        chooseTab(0)
    }

    /**
     * 加载所有fragment
     */
    private fun initFragmentList() {
        mFragmentList.add(PregnancyAnswerFragment())
        mFragmentList.add(PregnancyTopicFragment())
    }

    /**
     * 先 remove 所有的 fragment
     */
    private fun removeAllFragment() {
        val mActivity = context
        if (mActivity is FragmentActivity) {
            val ft = mActivity.supportFragmentManager.beginTransaction()
            for (fragment in mFragmentList) {
                mActivity.supportFragmentManager.findFragmentByTag(fragment.javaClass.name)
                    ?.let {
                        ft.remove(it)
                    }
            }
            ft.commitAllowingStateLoss()
        }

    }

    // Positions other than 0 and 1 do nothing. Checking a button fires the radio listener, which
    // calls chooseTab; choosing the current tab stops there.
    fun chooseFragment(position: Int) {
        when (position) {
            0 -> {
                btn_tab_answer.isChecked = true
            }
            1 -> {
                btn_tab_topic.isChecked = true
            }
        }
    }

    /**
     * 选择 Fragment
     */
    private fun chooseTab(position: Int) {
        if (position >= mFragmentList.size) {
            return
        }
        val fragment = mFragmentList[position]
        // Choosing the fragment already on screen does nothing, so no empty transaction is
        // committed.
        if (fragment == lastFragment) {
            return
        }
        switchSelectedFragment(fragment)
    }

    /**
     * 切换 fragment 的显示隐藏状态
     */
    private fun switchSelectedFragment(currentFragment: BaseFragment) {
        val mActivity = context
        if (mActivity is FragmentActivity) {
            val ft = mActivity.supportFragmentManager.beginTransaction()
            if (currentFragment.isAdded) {
                lastFragment?.let {
                    ft.hide(it)
                }
                ft.show(currentFragment)
            } else {
                lastFragment?.let {
                    ft.hide(it)
                }
                // The first display adds the fragment under its class-name tag, the same tag
                // removeAllFragment looks up.
                ft.add(R.id.fl_answer_container, currentFragment, currentFragment.javaClass.name)
            }
            // When the activity is finishing, the transaction is dropped, but lastFragment is
            // still updated below.
            if (!mActivity.isFinishing) {
                ft.commitAllowingStateLoss()
            }
            lastFragment = currentFragment
        }
    }
}
