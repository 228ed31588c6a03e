/*
 * Fills in eaten versus recommended counts for four food groups, plus an overall total, in a
 * layout of text views. Each group's count is colored according to whether intake reached the
 * recommendation. Nothing happens in onViewCreated beyond the default, so setClassificationData
 * must be called after the view exists for the synthetic views to resolve.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.ClassificationData
import kotlinx.android.synthetic.main.fragment_baby_record_type.*

class BabyRecordTypeFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_baby_record_type, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // A null argument leaves the current text and colors as they are.
    fun setClassificationData(data: ClassificationData?) {
        data?.let {
            // it and data are the same object here. This gives "eaten/recommended", for example
            // "12/15".
            tv_type_count.text = "${it.total_eat}/${data.total_reco}"
            tv_corn_count.text = "${it.starch_eat}"
            // The total views hold their own leading slash, so the count and the total appear side
            // by side as "3" and "/5".
            tv_corn_total.text = "/${it.starch_reco}"
            tv_fruits_count.text = "${it.veg_fruit_eat}"
            tv_fruits_total.text = "/${it.veg_fruit_reco}"
            tv_fish_count.text = "${it.meat_egg_eat}"
            tv_fish_total.text = "/${it.meat_egg_reco}"
            tv_milk_count.text = "${it.milk_nut_eat}"
            tv_milk_total.text = "/${it.milk_nut_reco}"
            // A count below its recommendation gets the FF6C65 color, and a count equal to or
            // above it gets 00C4B3. For example, 2 eaten of 3 gets the first color and 3 of 3 gets
            // the second. The same rule is repeated for the other three groups.
            if (it.starch_eat < it.starch_reco) {
                tv_corn_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_FF6C65))
            } else {
                tv_corn_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
            }

            if (it.veg_fruit_eat < it.veg_fruit_reco) {
                tv_fruits_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_FF6C65))
            } else {
                tv_fruits_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
            }

            if (it.meat_egg_eat < it.meat_egg_reco) {
                tv_fish_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_FF6C65))
            } else {
                tv_fish_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
            }

            if (it.milk_nut_eat < it.milk_nut_reco) {
                tv_milk_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_FF6C65))
            } else {
                tv_milk_count.setTextColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
            }
        }
    }
}
