/*
 * Hosts an answer tab and a topic tab, each backed by a fragment built from the subclass's project
 * code. Tab changes come from the radio group or from the position in the activity-scoped view
 * model, which only checks a radio button and so reaches the same listener. Switching hides the
 * previous fragment and shows or adds the new one, tagged by class name so stale copies can be
 * found and removed at construction. Subclasses supply the project code and the analytics call for
 * switching to the topic tab.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment.PregnancyAnswerFragment
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment.PregnancyTopicFragment
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnancyAnswerVm
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment

abstract class BaseAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Index 0 is the answer fragment and index 1 the topic fragment, matching the indices
     * chooseTab and chooseFragment use.
     */
    private val mFragmentList: MutableList<BaseFragment> = ArrayList()
    private var mVm: PregnancyAnswerVm? = null

    /**
     * Read during the base constructor, before subclass initializers run, so an override must not
     * depend on subclass state.
     */
    abstract val projectCode: String

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_perpare_pregnancy_answer_view, this)
        if (context is BaseActivity) {
            // Scoped to the activity, so every view and fragment of that activity asking for this
            // view model shares the same position.
            mVm = ViewModelProviders.of(context).get(PregnancyAnswerVm::class.java)
            mVm?.mCurrentPosition?.observe(context as LifecycleOwner, Observer { integer ->
                if (integer != null) {
                    chooseFragment(integer)
                }
            })
        }
        initFragmentList()
        // Removes fragments left under the same class-name tags before the first tab is added, so
        // a second copy is not stacked in the container.
        removeAllFragment()
        findViewById<RadioGroup>(R.id.rg_answer).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.btn_tab_answer -> chooseTab(0)
                R.id.btn_tab_topic -> {
                    chooseTab(1)
                    app_click_fast_qa_change_topic_ck()
                }
            }
        }
        // Shows the answer fragment directly; this call does not go through the radio group
        // listener.
        chooseTab(0)
    }


    private fun initFragmentList() {
        mFragmentList.add(PregnancyAnswerFragment.newInstance(projectCode))
        mFragmentList.add(PregnancyTopicFragment.newInstance(projectCode))
    }

    //    清除已存在的同名Fragment

    private fun removeAllFragment() {
        context.let { cxt ->
            if (cxt is FragmentActivity) {
                val fragmentTransaction = cxt.supportFragmentManager.beginTransaction()
                mFragmentList.forEach { child ->
                    val fragment = cxt.supportFragmentManager.findFragmentByTag(child::class.java.name)
                    if (fragment != null) {
                        fragmentTransaction.remove(fragment)
                    }
                }
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }


    private fun chooseFragment(index: Int) {
        when (index) {
            // Checking a button fires the group's listener, which switches the fragment; for index
            // 1 it also sends the topic analytics event.
            0 -> findViewById<RadioButton>(R.id.btn_tab_answer).isChecked = true

            1 -> findViewById<RadioButton>(R.id.btn_tab_topic).isChecked = true

            else -> {
            }
        }
    }

    private var lastFragment: BaseFragment? = null

    // 选项卡点击
    private fun chooseTab(index: Int) {
        if (index >= mFragmentList.size) {
            return
        }
        val fragment = mFragmentList[index]
        // Reselecting the visible tab makes no transaction.
        if (fragment === lastFragment) {
            return
        }
        switchSelectedFragment(fragment)
    }

    /**
     * 展示选择的Fragment
     */
    private fun switchSelectedFragment(currentFragment: BaseFragment) {
        context?.let { cxt ->
            if (cxt is FragmentActivity) {
                val transaction = cxt.supportFragmentManager.beginTransaction()
                if (currentFragment.isAdded) {
                    lastFragment?.let { transaction.hide(it) }
                    transaction.show(currentFragment)
                } else {
                    lastFragment?.let { transaction.hide(it) }
                    // The tag is the class name that removeAllFragment looks up.
                    transaction.add(R.id.fl_answer_container, currentFragment, currentFragment::class.java.name)
                }
                if (!cxt.isFinishing)
                    transaction.commitAllowingStateLoss()
                lastFragment = currentFragment
            }
        }

    }

    abstract fun app_click_fast_qa_change_topic_ck()

}
