/*
 * Styles indicator dots: two overloads convert dp sizes and margins to pixels with
 * ViewUtils.dip2px and set them as LinearLayout.LayoutParams on an ImageView, and
 * changedShapeColor paints a view with a rounded solid-color background. Both overloads build new
 * params, replacing any layout params the view had before, and they are built for a view whose
 * parent is a LinearLayout.
 */
package com.veldatia.one.app.home.util

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.belnofen.common_library.utils.ViewUtils

object IndicatorUtil {

    /**
     * 改变小圆点尺寸
     */
    fun initImageViewParams(
        context: Context,
        indicatorImage: ImageView,
        width: Float, height: Float) {

        /*          dp换算        */
        val layoutParams = LinearLayout.LayoutParams(ViewUtils.dip2px(context, width).toInt(),
                ViewUtils.dip2px(context, height).toInt())
        // This overload always uses a 5dp margin on each side; the overload below takes both
        // margins from the caller.
        layoutParams.leftMargin = ViewUtils.dip2px(context, 5f).toInt()
        layoutParams.rightMargin = ViewUtils.dip2px(context, 5f).toInt()
        indicatorImage.layoutParams = layoutParams
    }

    /**
     * Same as above, but the left and right margins are given by the caller in dp.
     */
    fun initImageViewParams(
        context: Context,
        indicatorImage: ImageView,
        width: Float, height: Float,
        leftMargin: Float,
        rightMargin: Float) {

        /*          dp换算        */
        val layoutParams = LinearLayout.LayoutParams(ViewUtils.dip2px(context, width).toInt(),
                ViewUtils.dip2px(context, height).toInt())
        layoutParams.leftMargin = ViewUtils.dip2px(context, leftMargin).toInt()
        layoutParams.rightMargin = ViewUtils.dip2px(context, rightMargin).toInt()
        indicatorImage.layoutParams = layoutParams
    }

    /**
     * 改变shape的颜色
     */
    fun changedShapeColor(context: Context, view: View, color: Int) {
        // A new drawable is made on each call and replaces the view's whole background, including
        // any shape set in XML. The 20dp corner radius gives small views fully rounded ends.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.apply {
            cornerRadius = ViewUtils.dip2px(context, 20f).toFloat()
            setColor(color)
        }
        view.background = gradientDrawable
    }

}
