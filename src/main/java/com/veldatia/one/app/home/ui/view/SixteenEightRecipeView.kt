/*
 * Inflates one fixed layout into this FrameLayout at construction, and lets the caller switch it
 * between a fasting look and an eating look. sixteenEightRecipe reads only the scheme's title and
 * looks up the layout's views by id on each call.
 */
package com.veldatia.one.app.home.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.DietScheme

class SixteenEightRecipeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_sixteen_eight_recipe, this)

    }

    fun sixteenEightRecipe(data: DietScheme) {
        // Only the exact title "can_fasting" selects the fasting image, the "until eating" label
        // and the fasting background; any other title gets the eating variant.
        if ("can_fasting" == data.title) {
            findViewById<ImageView>(R.id.img_fasting_state)?.setImageResource(R.drawable.img_home_fasting_time)
            findViewById<TextView>(R.id.tv_fast_left)?.text = "距离进食"
            findViewById<TextView>(R.id.tv_fast_right)?.setBackgroundResource(R.drawable.bg_shape_fasting)
        } else {
            findViewById<ImageView>(R.id.img_fasting_state)?.setImageResource(R.drawable.img_home_eat_time)
            findViewById<TextView>(R.id.tv_fast_left)?.text = "距离禁食"
            findViewById<TextView>(R.id.tv_fast_right)?.setBackgroundResource(R.drawable.bg_shape_eating)
        }
    }

}
