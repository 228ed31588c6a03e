/*
 * Displays eaten calories against the recommended budget, and eaten fat, protein and carbohydrate
 * against their recommended amounts. The host pushes values in through setNutrientData, which
 * fills one text field and one progress view per nutrient. Every value is rounded to the nearest
 * whole number before it is shown or divided. Because the method reads the fragment's view, it
 * must be called only after onCreateView has returned.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.NutrientData
import kotlinx.android.synthetic.main.fragment_baby_calories.view.*

class BabyCaloriesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The non-null assertion throws if the framework ever passes a null inflater.
        return inflater!!.inflate(R.layout.fragment_baby_calories, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    fun setNutrientData(data: NutrientData?) {
        // Null data leaves every view unchanged.
        data?.let {
            //热量
            view.tv_calories.withNumber(Math.round(it.eated_calory)).start()
            view.tv_budget_calory.text = "推荐预算" + Math.round(it.budget_calory)
            //热量圆形进度
            view.diet_progress.setHasDg(false)
            // The ratio uses rounded values: eaten 850.4 and budget 1200.6 become 850 and 1201,
            // giving about 0.708. If the rounded budget is 0, float division yields Infinity, or
            // NaN when eaten is also 0, rather than throwing.
            view.diet_progress.setProgress(Math.round(it.eated_calory).toFloat() / Math.round(it.budget_calory))
            view.diet_progress.start()
            //脂肪
            view.fat_progress.setHasDg(false)
            view.fat_progress.setProgress(Math.round(it.eated_fat).toFloat() / Math.round(it.reco_fat))
            view.fat_progress.start()
            // Example output: eaten 12.6 and recommended 30.2 display as "13/30克".
            view.tv_fat.text = "${Math.round(it.eated_fat)}/${Math.round(it.reco_fat)}克"
            //蛋白质
            view.protein_progress.setHasDg(false)
            view.protein_progress.setProgress(Math.round(it.eated_protein).toFloat() / Math.round(it.reco_protein))
            view.protein_progress.start()
            view.tv_protein.text = "${Math.round(it.eated_protein)}/${Math.round(it.reco_protein)}克"
            //碳水化合物
            view.carbon_water_progress.setHasDg(false)
            // Same rounded eaten-over-recommended ratio as the other nutrients, applied to
            // carbohydrate.
            view.carbon_water_progress.setProgress(
                    Math.round(it.eated_carbohydrate).toFloat() / Math.round(it.reco_carbohydrate)
            )
            view.carbon_water_progress.start()
            view.tv_carbon_water.text = "${Math.round(it.eated_carbohydrate)}" +
                    "/${Math.round(it.reco_carbohydrate)}克"
        }

    }

}
