/*
 * Runs a multi-select question of four rows: three symptom rows plus a "无" row that cannot be
 * selected together with any symptom. Every row click goes through selectMenu, which sets the
 * selected state on the row, icon and text and writes key → Boolean into
 * user.pelvic_floor_muscles. On view creation the map is initialised and each key already true is
 * replayed through performClick, which restores the rows from saved answers. The next button
 * advances only when at least one entry is true, and back resets every entry to false.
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
import com.veldatia.one.app.account.util.requireView

class PelvicFloorMusclesFragment_v785 : BaseUserInitFragment_v785() {
    override fun getLayoutRes(): Int = R.layout.frag_pelivic_floor_muscles_v785

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_special_stage))
        mVm.setPageFrom("PelvicFloorMusclesPage")
        // Each symptom row flips its own current isSelected and always deselects "无", so a symptom
        // and "无" never stay selected together.
        requireView().findViewById<RelativeLayout>(R.id.rl_first).setOnClickListener {
            selectMenu("咳嗽、打喷嚏、大笑时漏尿",
                !requireView().findViewById<RelativeLayout>(R.id.rl_first).isSelected,
                requireView().findViewById(R.id.rl_first),
                requireView().findViewById(R.id.iv_first),
                requireView().findViewById(R.id.button_first))
            selectMenu("无", false,
                requireView().findViewById(R.id.rl_fourth),
                requireView().findViewById(R.id.iv_fourth),
                requireView().findViewById(R.id.button_fourth))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_second).setOnClickListener {
            selectMenu("弯腰或举起重物时漏尿",
                !requireView().findViewById<RelativeLayout>(R.id.rl_second).isSelected,
                requireView().findViewById(R.id.rl_second),
                requireView().findViewById(R.id.iv_second),
                requireView().findViewById(R.id.button_second))
            selectMenu("无", false,
                requireView().findViewById(R.id.rl_fourth),
                requireView().findViewById(R.id.iv_fourth),
                requireView().findViewById(R.id.button_fourth))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_third).setOnClickListener {
            selectMenu("在小便前，突然冲动性尿急漏尿",
                !requireView().findViewById<RelativeLayout>(R.id.rl_third).isSelected,
                requireView().findViewById(R.id.rl_third),
                requireView().findViewById(R.id.iv_third),
                requireView().findViewById(R.id.button_third))
            selectMenu("无", false,
                requireView().findViewById(R.id.rl_fourth),
                requireView().findViewById(R.id.iv_fourth),
                requireView().findViewById(R.id.button_fourth))
        }
        // Symptoms are cleared only when "无" is about to turn on, and turning "无" off leaves them
        // alone. Example: first and third selected, tap "无", and both become false while "无"
        // becomes true.
        requireView().findViewById<RelativeLayout>(R.id.rl_fourth).setOnClickListener {
            if (!requireView().findViewById<RelativeLayout>(R.id.rl_fourth).isSelected) {
                selectMenu("咳嗽、打喷嚏、大笑时漏尿", false,
                    requireView().findViewById(R.id.rl_first),
                    requireView().findViewById(R.id.iv_first),
                    requireView().findViewById(R.id.button_first))
                selectMenu("弯腰或举起重物时漏尿", false,
                    requireView().findViewById(R.id.rl_second),
                    requireView().findViewById(R.id.iv_second),
                    requireView().findViewById(R.id.button_second))
                selectMenu("在小便前，突然冲动性尿急漏尿", false,
                    requireView().findViewById(R.id.rl_third),
                    requireView().findViewById(R.id.iv_third),
                    requireView().findViewById(R.id.button_third))
            }
            // isSelected is read before selectMenu updates rl_fourth, so it still holds the
            // pre-click state and the value flips.
            selectMenu("无", !requireView().findViewById<RelativeLayout>(R.id.rl_fourth).isSelected,
                requireView().findViewById(R.id.rl_fourth),
                requireView().findViewById(R.id.iv_fourth),
                requireView().findViewById(R.id.button_fourth))
        }
        val btnNext = requireView().findViewById<TextView>(R.id.btn_next)
        btnNext.setOnAvoidMultipleClickListener {
            // Counts the true entries. If user is null, i stays 0, the toast is shown and the step
            // does not advance. Example: {first: true, rest false} gives i = 1, so setProcess(15f)
            // and nextStep() run.
            var i = 0
            user?.run {
                pelvic_floor_muscles.forEach {
                    if (it.value) {
                        i++
                    }
                }
            }

            if (i == 0) {
                BHToastUtil.show("请完善信息!")
            } else {
                setProcess(15f)
                nextStep()
            }
        }
        user?.initPelvicFloorMuscles()
        // Rows start unselected here, so performClick turns each saved key on and writes true back
        // through the same listener code.
        user?.pelvic_floor_muscles?.forEach {
            if (it.value)
                select(it.key)
        }
    }

    /**
     * Maps a stored key to its row and clicks it, so the row state and the map stay consistent.
     * Keys not listed here are ignored.
     */
    private fun select(key: String) {
        when (key) {
            "咳嗽、打喷嚏、大笑时漏尿" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_first)?.performClick()
            }
            "弯腰或举起重物时漏尿" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_second)?.performClick()
            }
            "在小便前，突然冲动性尿急漏尿" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_third)?.performClick()
            }
            "无" -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_fourth)?.performClick()
            }
        }
    }

    /**
     * Sets every existing key to false instead of removing it, so the map keeps the same key set
     * after back.
     */
    private fun reset() {
        user?.pelvic_floor_muscles?.keys?.forEach {
            user?.pelvic_floor_muscles?.put(it, false)
        }
    }

    /**
     * Views are updated only when layout is non-null, but the map write happens either way. When
     * user is null, only the views change.
     */
    private fun selectMenu(key: String, select: Boolean, layout: RelativeLayout?, icon: ImageView?, text: TextView?) {
        if (layout != null) {
            layout.isSelected = select
            icon?.isSelected = select
            text?.isSelected = select
        }
        // key must match the strings in select() exactly, or a saved true entry will not restore
        // its row.
        user?.pelvic_floor_muscles?.put(key, select)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        reset()
    }


    companion object {
        @JvmStatic
        fun newInstance(): PelvicFloorMusclesFragment_v785 {
            return PelvicFloorMusclesFragment_v785()
        }
    }

}
