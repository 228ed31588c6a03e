/*
 * A full-width, focusable popup that inflates a layout holding a radio group with eight category
 * buttons. When a button becomes checked, its id is mapped to a PostCategory, that category is
 * passed to the constructor's callback, and the popup closes. show() measures the content first so
 * the drop-down can be shifted up by its own height, which places it above the anchor. The
 * measured size is kept in fields between measureSize and showAsDropDown.
 */
package com.veldatia.one.status

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.veldatia.one.R
import com.veldatia.one.model.PostCategory
import com.veldatia.one.widgets.MultiRadioGroup

class TypeSelectPopWindow(context: Context, listener: (PostCategory) -> Unit) :
        PopupWindow(LayoutInflater.from(context).inflate(R.layout.layout_pop_type_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    /**
     * Set by measureSize just before each show and zero until then.
     */
    private var mHeight = 0
    private var mWidth = 0

    companion object {
        /**
         * Category codes that pair with the labels in listCategory.
         */
        const val HOT = "c_recommend"               //热门显示

        const val DIET = "c_food"        //饮食

        const val SPORT = "c_sports"     //运动

        const val PHOTO = "c_compare"          //对比照

        const val FOOD_VIDEO = "c_food_video"        //美食视频

        const val SPORT_VIDEO = "c_sports_video"        //健身视频

        const val GANK = "c_gank"    //干货

        const val SEX = "c_sex"   //两性

    }

    /**
     * Order matters because getSelectedItem picks entries by position: rb_1 through rb_8 map to
     * indexes 0 through 7.
     */
    private val listCategory = listOf(
            PostCategory("热门", HOT),
            PostCategory("饮食", DIET),
            PostCategory("运动", SPORT),
            PostCategory("对比照", PHOTO),
            PostCategory("美食视频", FOOD_VIDEO),
            PostCategory("健身视频", SPORT_VIDEO),
            PostCategory("干货", GANK),
            PostCategory("两性", SEX)
    )

    init {
        isOutsideTouchable = true
        // ColorDrawable(0) is fully transparent, so the popup draws only its inflated content.
        setBackgroundDrawable(ColorDrawable(0))
        val rlContainer = contentView.findViewById(R.id.radio_group) as MultiRadioGroup
        rlContainer.apply {
            // The callback's id is not used; the selection is read back from the group, the
            // listener runs, and then the popup dismisses.
            setOnCheckedChangeListener { radioGroup, id ->
                listener(getSelectedItem())
                dismiss()
            }
        }
    }

    private fun measureSize() {
        // Measure specs of 0 are unspecified, so the content reports its natural size without
        // parent limits.
        contentView.measure(0, 0)
        mHeight = contentView.measuredHeight
        mWidth = contentView.measuredWidth
    }

    /**
     * Falls back to the first category when the checked id matches no known button, for example -1
     * when nothing is checked.
     */
    private fun getSelectedItem(): PostCategory {
        val checkedId = (contentView.findViewById(R.id.radio_group) as MultiRadioGroup).checkedRadioButtonId
        when (checkedId) {
            R.id.rb_1 -> {
                return listCategory[0]
            }
            R.id.rb_2 -> {
                return listCategory[1]
            }
            R.id.rb_3 -> {
                return listCategory[2]
            }
            R.id.rb_4 -> {
                return listCategory[3]
            }
            R.id.rb_5 -> {
                return listCategory[4]
            }
            R.id.rb_6 -> {
                return listCategory[5]
            }
            R.id.rb_7 -> {
                return listCategory[6]
            }
            R.id.rb_8 -> {
                return listCategory[7]
            }
        }
        return listCategory[0]
    }

    // Shows the popup above the anchor by shifting it up by its own measured height
    fun show(anchor: View, offX: Int = 0, offY: Int = 0) {
        measureSize()
        // For example, a content height of 300 and an offY of 10 give a y-offset of -290, lifting
        // the popup above the anchor.
        this.showAsDropDown(anchor, offX, -mHeight + offY)
    }

}
