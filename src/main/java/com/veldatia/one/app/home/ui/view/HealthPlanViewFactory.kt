/*
 * Builds standalone diet-suggestion rows from a DietSuggestions item: a recipe row with a title
 * and shortened detail, and a tips row with the full detail. Both choose a smiling or crying face
 * from is_recommended, and both return the inflated view unfilled when data is null.
 */
package com.veldatia.one.app.home.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.DietSuggestions

class HealthPlanViewFactory {

    companion object {

        /**
         * With a null parent the XML root's layout params are not applied, which is why the
         * InflateParams lint warning is suppressed.
         */
        @SuppressLint("InflateParams")
        fun createRecommendRecipeView(context: Context?, data: DietSuggestions?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recommended_recipe, null)
            val ivFace = view.findViewById<ImageView>(R.id.iv_face)
            val tvReceipt = view.findViewById<TextView>(R.id.tv_recipe_type)
            val tvContent = view.findViewById<TextView>(R.id.tv_recipe_info)
            data?.let {
                if (it.is_recommended) {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_smile)
                } else {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_cry)
                }
                // Details longer than 18 characters are cut to their first 18, so a 25-character
                // detail shows characters 0 to 17; details of 18 or fewer are shown whole.
                if (it.detail.length > 18) {
                    tvContent.setNoEmptyText(it.detail.substring(0, 18))
                } else {
                    tvContent.setNoEmptyText(it.detail)
                }
                tvReceipt.setNoEmptyText(it.title)
            }
            return view
        }

        @SuppressLint("InflateParams")
        fun createAdviceView(context: Context?, data: DietSuggestions?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_recommended_recipe_tips, null)
            val ivFace = view.findViewById<ImageView>(R.id.iv_face)
            val tvContent = view.findViewById<TextView>(R.id.tv_recipe_info)
            data?.let {
                if (it.is_recommended) {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_smile)
                } else {
                    ivFace.setImageResource(R.drawable.ic_progress_bar_cry)
                }
                // Unlike the recipe row, the detail is not shortened and no title is set.
                tvContent.setNoEmptyText(it.detail)
            }
            return view
        }
    }
}
