/*
 * Lets the user pick any number of four behaviour options and keeps the choices in the user's
 * second_behavior_problems map, keyed "1", "2", "3" and "0". A row tap toggles the selected state
 * of the row, its icon and its label, and selectMenu writes the new state into the map. On
 * creation the map is initialised, and entries already true are replayed as clicks so that their
 * rows show as selected. The next button only moves on when at least one entry is true. Going back
 * sets every entry to false and hides the menu.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.account_library.entity.NewUserInitInfo
import com.veldatia.one.app.account.util.requireView

/**
 * @PageName ： 第二页行为和问题 Page
 */
class SecondBehaviorProblemsFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int = R.layout.frag_second_behavior_v785

    override fun initData(savedInstanceState: Bundle?) {}


    companion object {
        @JvmStatic
        fun newInstance() = SecondBehaviorProblemsFragment_v785()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is shown while this page is active, and onBackPressed sets it back to false.
        mVm.visibleMenu.value = true

        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_special_stage))


        mVm.setPageFrom("SecondBehaviorProblemsPage")

        requireView().findViewById<RelativeLayout>(R.id.rl_first).setOnClickListener {
            // The new state is the inverse of the row's current isSelected, so each tap toggles
            // it. For example, tapping an unselected rl_first stores "1" -> true, and a second tap
            // stores "1" -> false.
            selectMenu(
                "1",
                !requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected,
                requireView().findViewById<RelativeLayout>(R.id.rl_first),
                requireView().findViewById<ImageView>(R.id.iv_first),
                requireView().findViewById<TextView>(R.id.button_first)
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_second).setOnClickListener {
            selectMenu(
                "2",
                !requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected,
                requireView().findViewById<RelativeLayout>(R.id.rl_second),
                requireView().findViewById<ImageView>(R.id.iv_second),
                requireView().findViewById<TextView>(R.id.button_second)
            )

        }
        requireView().findViewById<RelativeLayout>(R.id.rl_third).setOnClickListener {
            selectMenu(
                "3",
                !requireView().findViewById<RelativeLayout>(R.id.rl_third).isSelected,
                requireView().findViewById<RelativeLayout>(R.id.rl_third),
                requireView().findViewById<ImageView>(R.id.iv_third),
                requireView().findViewById<TextView>(R.id.button_third)
            )

        }
        requireView().findViewById<RelativeLayout>(R.id.rl_fourth).setOnClickListener {
            selectMenu(
                "0",
                !requireView().findViewById<RelativeLayout>(R.id.rl_fourth).isSelected,
                requireView().findViewById<RelativeLayout>(R.id.rl_fourth),
                requireView().findViewById<ImageView>(R.id.iv_fourth),
                requireView().findViewById<TextView>(R.id.button_fourth)
            )

        }
        requireView().findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            // Counts the true entries in the map. A null user or map leaves num at 0, which is
            // handled the same as no selection.
            var num = 0
            user?.second_behavior_problems?.values?.forEach {
                if (it) {
                    num++
                }
            }
            // With nothing chosen, the page stays open and only a toast is shown. For example,
            // {"1"=false, "2"=true, ...} gives num 1, so the progress is set to 25 and the flow
            // moves on.
            if (num == 0) {
                BHToastUtil.show("请完善信息!")
            } else {
                setProcess(25f)
                nextStep()
            }
        }
        // Initialisation runs before the loop below reads the map, and after the listeners are
        // attached, so performClick in select reaches selectMenu.
        user?.initSecondBehaviorProblems()
        user?.second_behavior_problems?.forEach {
            // The replayed click toggles from the row's current state, so a row that is not yet
            // selected becomes selected and writes true again under the same key.
            if (it.value) {
                select(it.key)
            }
        }

    }


    /**
     * Maps a key back to its row and clicks that row. Unknown keys do nothing.
     */
    private fun select(key: String) {
        when (key) {
            "0" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_fourth)?.performClick()
            }
            "1" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_first)?.performClick()
            }
            "2" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_second)?.performClick()

            }
            "3" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_third)?.performClick()
            }
            else -> {

            }
        }
    }

    /**
     * Sets every existing key to false rather than removing it, so the next button's count sees
     * zero afterwards.
     */
    private fun reset() {
        user?.second_behavior_problems
            ?.keys
            ?.forEach {
                user?.second_behavior_problems
                    ?.put(it, false)
            }
    }

    /**
     * Applies the same select value to the row, icon and label so their selected states match,
     * then stores it under key.
     */
    private fun selectMenu(
        key: String,
        select: Boolean,
        layout: RelativeLayout?,
        icon: ImageView?,
        text: TextView?
    ) {
        if (layout != null) {
            layout.isSelected = select
            icon?.isSelected = select
            text?.isSelected = select
        }

        // The map is written even when layout is null, in which case no view changes.
        user?.second_behavior_problems
            ?.put(key, select)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // All choices are cleared on back, and the menu shown on creation is hidden.
        reset()
        mVm.visibleMenu.value = false
    }
}
