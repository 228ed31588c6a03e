/*
 * Maps a project code string to display resources: an accent color, a progress color and a pair of
 * drawables. Each lookup compares the code with the name of a PregnancyProjectKey constant, so the
 * string must match that name exactly, including case. getProgressColor reuses getCodeColor for
 * every code except the two all variants. Unknown codes fall back to fixed defaults instead of
 * failing.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper

import android.graphics.Color
import com.veldatia.one.R

class PregnancyListConst( ){
    companion object{
        const val KEY_CLOSE_H5_TIP = "key_close_h5_tip"
        /**
         * A null or unmatched code, for example one that differs only in case, returns the same
         * color as all, so every input yields a color.
         */
        fun getCodeColor(code:String?): Int{
            return when(code){
                PregnancyProjectKey.life_style.name->{
                    Color.parseColor("#75A5FF")
                }
                PregnancyProjectKey.try_pregnancy.name->{
                    Color.parseColor("#B9BDFD")
                }
                PregnancyProjectKey.all.name->{
                    Color.parseColor("#FF6C65")
                }
                PregnancyProjectKey.all_ch.name->{
                    Color.parseColor("#FF8E77")
                }
                PregnancyProjectKey.diet_nutrition.name->{
                    Color.parseColor("#FFD274")
                }
                PregnancyProjectKey.diet_nutrition_ch.name->{
                    Color.parseColor("#FF858E")
                }
                PregnancyProjectKey.improve_status.name-> {
                    Color.parseColor("#9AD9FF")
                }
                PregnancyProjectKey.figure_repair.name-> {
                    Color.parseColor("#FFA877")
                }
                PregnancyProjectKey.body_repair.name-> {
                    Color.parseColor("#FFCE88")
                }
                PregnancyProjectKey.before_pregnancy.name-> {
                    Color.parseColor("#8ECBFF")
                }
                else-> {
                    // This is the same value as the all branch, so codes outside this list are
                    // colored as all.
                    Color.parseColor("#FF6C65")
                }
            }
        }

        /**
         * Unlike getCodeColor, this takes a non-null code, so callers must handle null before
         * calling it.
         */
        fun getProgressColor(code:String):Int{
            return when(code){
                // The two all variants share one fixed color here instead of their getCodeColor
                // values. For example, life_style goes to the else branch and returns
                // getCodeColor("life_style").
                PregnancyProjectKey.all.name,PregnancyProjectKey.all_ch.name->{
                    Color.parseColor("#F5F6FA")
                }
                else-> {
                    getCodeColor(code)
                }
            }
        }
        /**
         * Returns the share image first and the background shape second. all, all_ch and any null
         * or unmatched category take the else branch, which repeats the try_pregnancy pair.
         */
        fun getPregnancyBg(category:String?): Pair<Int, Int> {
            return when(category){
                PregnancyProjectKey.try_pregnancy.name->{
                    Pair(R.drawable.img_pregnancy_share_purple, R.drawable.shape_pregnancy_purple)
                }
                PregnancyProjectKey.diet_nutrition.name->{
                    Pair(R.drawable.img_pregnancy_share_deep_yellow,R.drawable.shape_pregnancy_yellow)
                }
                PregnancyProjectKey.diet_nutrition_ch.name->{
                    Pair(R.drawable.img_postpartum_diet,R.drawable.shape_bg_postpartum_diet)
                }
                PregnancyProjectKey.improve_status.name->{
                    Pair(R.drawable.img_postpartum_improve,R.drawable.shape_bg_postpartum_improve)
                }
                PregnancyProjectKey.figure_repair.name->{
                    Pair(R.drawable.img_postpartum_figure,R.drawable.shape_bg_postpartum_figure)
                }
                PregnancyProjectKey.body_repair.name->{
                    Pair(R.drawable.img_postpartum_body, R.drawable.shape_bg_postpartum_body)
                }
                PregnancyProjectKey.life_style.name->{
                    Pair(R.drawable.img_pregnancy_share_deep_blue,R.drawable.shape_pregnancy_deep_blue)
                }
                PregnancyProjectKey.before_pregnancy.name->{
                    Pair(R.drawable.img_pregnancy_share_blue,R.drawable.shape_pregnancy_blue)
                }
                else-> {
                    Pair(R.drawable.img_pregnancy_share_purple, R.drawable.shape_pregnancy_purple)
                }
            }
        }

        const val EVENT_CLOSE_WEEK = "event_close_week"
    }


}
