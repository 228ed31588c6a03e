/*
 * Hosts two fragment tabs, an answer page and a topic page, in one container and switches them
 * from a radio group. Construction inflates the layout, builds the fixed fragment list, removes
 * fragments still registered under the same tags, and shows tab 0. A switch runs one way:
 * chooseFragment, or the observed PrepareBabyVm position, checks a radio button. The group
 * listener then calls chooseTab, and switchSelectedFragment hides the previous fragment and shows
 * or adds the new one, tracked in lastFragment.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldatia.core.util.SensorsApi
import com.belnofen.baby_library.R
import com.belnofen.baby_library.fragment.BabyAnswerFragment
import com.belnofen.baby_library.fragment.BabyTopicFragment
import com.belnofen.baby_library.vm.PrepareBabyVm
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.other.BabyItemInformation

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.layout_perpare_baby_answer_view.view.*

class BabyAnswerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    // Order is the tab index chooseTab uses: 0 is the answer fragment, 1 the topic fragment.
    private val mFragmentList = mutableListOf<BaseFragment>()
    // Fragment currently shown; null before the first switch, so nothing is hidden then.
    private var lastFragment: BaseFragment? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(com.belnofen.baby_library.R.layout.layout_perpare_baby_answer_view, this)
        initFragmentList()
        // Runs before the first chooseTab so a leftover fragment with the same class-name tag does
        // not stay beside the newly added one.
        removeAllFragment()
        rg_answer.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btn_tab_answer -> {
                    chooseTab(0)
                }
                R.id.btn_tab_topic -> {
                    chooseTab(1)
                    SensorsApi.app_click_fast_qa_change_topic_ck("儿童")
                }
            }
        }
        chooseTab(0)
        if (context is AppCompatActivity) {
            val prepareBabyVm = ViewModelProviders.of(context).get<PrepareBabyVm>(PrepareBabyVm::class.java)
            // The activity is the lifecycle owner, so updates stop when it is destroyed; a null
            // position falls back to tab 0.
            prepareBabyVm.mCurrentPosition.observe(context, Observer {
                chooseFragment(it ?: 0)
            })
        }
    }

    private fun initFragmentList() {
        mFragmentList.add(BabyAnswerFragment())
        mFragmentList.add(BabyTopicFragment())
    }

    private fun removeAllFragment() {
        if (context is FragmentActivity) {
            val mFragmentManager = (context as FragmentActivity).supportFragmentManager
            val transaction = mFragmentManager.beginTransaction()
            mFragmentList.forEach {
                mFragmentManager
                        .findFragmentByTag(it.javaClass.name)?.let {
                            transaction.remove(it)
                        }
            }
            transaction.commitAllowingStateLoss()
        }
    }

    // Only 0 and 1 act; checking a button fires the rg_answer listener, which performs the switch.
    fun chooseFragment(index: Int) {
        when (index) {
            0 -> {
                btn_tab_answer.isChecked = true
            }
            1 -> {
                btn_tab_topic.isChecked = true
            }
        }
    }

    private fun chooseTab(position: Int) {
        if (position >= mFragmentList.size) {
            return
        }
        val currentFragment = mFragmentList.get(position)
        // Reselecting the visible fragment is a no-op, so repeated posts of the same position
        // start no transaction.
        if (currentFragment == lastFragment) {
            return
        }
        switchSelectedFragment(currentFragment)
    }

    private fun switchSelectedFragment(currentFragment: BaseFragment) {
        if (context is FragmentActivity) {
            val mFragmentManager = (context as FragmentActivity).supportFragmentManager
            val transaction = mFragmentManager.beginTransaction()
            // An added fragment is shown again rather than re-added, keeping its state; a first
            // visit adds it under its class name, the tag removeAllFragment looks for.
            if (currentFragment.isAdded) {
                lastFragment?.let {
                    transaction.hide(it)
                }
                transaction.show(currentFragment)
            } else {
                lastFragment?.let {
                    transaction.hide(it)
                }
                transaction.add(R.id.fl_answer_container, currentFragment, currentFragment.javaClass.getName())
            }
            if (!(context as FragmentActivity).isFinishing) {
                transaction.commitAllowingStateLoss()
            }
            lastFragment = currentFragment
        }
    }

    fun setBaby(babyItemInformation: BabyItemInformation?) {

    }

}
