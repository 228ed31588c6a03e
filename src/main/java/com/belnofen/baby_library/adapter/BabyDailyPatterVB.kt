/*
 * Draws one chart column per DailyRuleDiagramData. Each column is one seventh of the screen width
 * less 57 dp, so seven fit across. Inside the rl_content frame, sleep spans become vertical bars,
 * and feed, complementary food and diaper times become small icons. Each one is placed vertically
 * by scaling a BHTimingUtils.progress result by dailyPatterHeight. The shared position field
 * records the tapped column, which later binds highlight, and each tap passes the item's
 * daily_detail and date to the block.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.DailyDetail
import com.belnofen.baby_library.entity.DailyRuleDiagramData
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class BabyDailyPatterVB(var block: (daily_detail: DailyDetail?, date: String) -> Unit) :
        ItemViewBinder<DailyRuleDiagramData, SimpleRcvViewHolder>() {

    /**
     * Adapter position of the last tapped column. The row bound at this position gets the
     * highlighted ll_line colour, and since it starts at 0 the first column is highlighted before
     * any tap.
     */
    var position = 0//被点击的位置
    /**
     * Height in pixels of the drawing area that progress values are scaled against; every bar and
     * icon placement reads it, so it must be set before binding.
     */
    var dailyPatterHeight = 100//每日节律总高度

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(R.layout.baby_item_daily_patter, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: DailyRuleDiagramData) {
        (holder.getView<View>(R.id.view_right_line)).run {
            // Only the first column shows view_right_line; the else branch hides it again when a
            // recycled holder is bound elsewhere.
            if (holder.adapterPosition == 0) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        val tvDate = holder.getView(R.id.tv_date) as TextView
        tvDate.text = item.date


        // addSleep must run before the other add steps, because it clears rl_content and would
        // remove anything added earlier.
        initLayoutParams(holder, item)
        addSleep(holder, item)
        addDiaper(holder, item)
        feeding(holder, item)
        addFoodSupplement(holder, item)
    }

    /**
     * 睡眠
     */
    private fun addSleep(holder: SimpleRcvViewHolder, item: DailyRuleDiagramData) {
        val rlContent = holder.getView(R.id.rl_content) as FrameLayout

        // Removes the bars and icons left from an earlier bind of this recycled holder, so they do
        // not pile up.
        rlContent.removeAllViews()

        item.sleep?.let {
            for (data in it) {
                val view = View(holder.itemView.context)
                view.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.shape_baby_daily_patter)
                // Adding without explicit params gives the view the frame's default
                // FrameLayout.LayoutParams, which is why the cast below works only after addView.
                rlContent.addView(view)
                val params = view.layoutParams as FrameLayout.LayoutParams
                // Bar width is the column width less 5 dp. Example: on a 1080 px screen where
                // dip2px gives 150, 21 and 15 for 50, 7 and 5 dp, the column is (1080 - 171) / 7 =
                // 129 px and the bar 114 px.
                params.width = ((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(50f) - ViewUtils.dip2px(7f)) / 7f).toInt() - ViewUtils.dip2px(5f)
                // Height is the span between end and start progress. With dailyPatterHeight 600
                // and progress going from 0.25 to 0.5, the bar is 150 px tall and starts 150 px
                // down.
                params.height = (dailyPatterHeight * BHTimingUtils.progress(data.end) - dailyPatterHeight * BHTimingUtils.progress(data.start)).toInt()
                params.topMargin = (dailyPatterHeight * BHTimingUtils.progress(data.start)).toInt()
                params.gravity = Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
            }
        }

    }

    /**
     * 添加食物补充
     */
    private fun addFoodSupplement(holder: SimpleRcvViewHolder, item: DailyRuleDiagramData) {
        val rlContent = holder.getView(R.id.rl_content) as FrameLayout

        // The icon edge is half of the column width less 7 dp. With the 129 px column above it is
        // (129 - 21) / 2 = 54 px, and marginSize 27 centres the icon on its time.
        val size = (((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(50f) - ViewUtils.dip2px(7f)) / 7f).toInt() - ViewUtils.dip2px(7f)) / 2
        val marginSize = size / 2
        item.complementary_food?.let {
            for (data in it) {
                val img = ImageView(holder.itemView.context)
                img.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.baby_icon_complementary)
                rlContent.addView(img)
                val params = img.layoutParams as FrameLayout.LayoutParams
                params.width = size
                params.leftMargin = ViewUtils.dip2px(2f)
                params.height = size
                val topMargin = (dailyPatterHeight * BHTimingUtils.progress(data) - marginSize).toInt()
                // A centred top under one icon size pins the icon to the top, and one past
                // dailyPatterHeight - size pins it to the bottom. With dailyPatterHeight 600 and
                // size 54, progress 0.5 gives 273 and is kept, while 0.05 gives 3 and is set to 0.
                if (topMargin < size) {
                    params.topMargin = 0
                } else if (topMargin > dailyPatterHeight - size) {
                    params.topMargin = dailyPatterHeight - size
                } else {
                    params.topMargin = (dailyPatterHeight * BHTimingUtils.progress(data) - marginSize).toInt()
                }

                // Complementary food icons sit 2 dp from the left edge, the same spot that feeding
                // icons use.
                params.gravity = Gravity.LEFT
                img.layoutParams = params
            }
        }


    }

    /**
     * 添加纸尿布
     */
    private fun addDiaper(holder: SimpleRcvViewHolder, item: DailyRuleDiagramData) {
        val rlContent = holder.getView(R.id.rl_content) as FrameLayout

        val size = (((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(50f) - ViewUtils.dip2px(7f)) / 7f).toInt() - ViewUtils.dip2px(7f)) / 2
        val marginSize = size / 2
        item.diaper?.let {
            for (data in it) {
                val img = ImageView(holder.itemView.context)
                img.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.baby_icon_diaper)
                rlContent.addView(img)
                val params = img.layoutParams as FrameLayout.LayoutParams
                params.width = size
                params.height = size
                val topMargin = (dailyPatterHeight * BHTimingUtils.progress(data) - marginSize).toInt()
                if (topMargin < size) {
                    params.topMargin = 0
                } else if (topMargin > dailyPatterHeight - size) {
                    params.topMargin = dailyPatterHeight - size
                } else {
                    params.topMargin = (dailyPatterHeight * BHTimingUtils.progress(data) - marginSize).toInt()
                }
                params.rightMargin = ViewUtils.dip2px(2f)
                // Diaper icons sit 2 dp from the right edge, opposite the feeding and
                // complementary food icons.
                params.gravity = Gravity.RIGHT
                img.layoutParams = params
            }
        }


    }

    /**
     * 喂养
     */
    private fun feeding(holder: SimpleRcvViewHolder, item: DailyRuleDiagramData) {
        val rlContent = holder.getView(R.id.rl_content) as FrameLayout

        val size = (((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(50f) - ViewUtils.dip2px(7f)) / 7f).toInt() - ViewUtils.dip2px(7f)) / 2
        val marginSize = size / 2
        item.feed?.let {
            for (data in it) {
                val img = ImageView(holder.itemView.context)
                img.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.baby_icon_feed)
                rlContent.addView(img)
                val params = img.layoutParams as FrameLayout.LayoutParams
                params.width = size
                params.leftMargin = ViewUtils.dip2px(2f)
                params.height = size
                val topMargin = (dailyPatterHeight * BHTimingUtils.progress(data) - marginSize).toInt()
                if (topMargin < size) {
                    params.topMargin = 0
                } else if (topMargin > dailyPatterHeight - size) {
                    params.topMargin = dailyPatterHeight - size
                } else {
                    params.topMargin = (dailyPatterHeight * BHTimingUtils.progress(data) - marginSize).toInt()
                }
                params.gravity = Gravity.LEFT
                img.layoutParams = params
            }
        }
    }

    private fun initLayoutParams(holder: SimpleRcvViewHolder, item: DailyRuleDiagramData) {
        val rlParams = holder.getView(R.id.rl_item_daily_patter) as RelativeLayout
        val lineView = holder.getView(R.id.ll_line) as LinearLayout
        val lp = rlParams.layoutParams
        lp.width = ((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(50f) - ViewUtils.dip2px(7f)) / 7f).toInt()
        rlParams.layoutParams = lp
        // The highlight is decided only at bind time, and this binder does not refresh other rows
        // when position changes, so a previously highlighted column changes only when it is bound
        // again.
        if (holder.adapterPosition == position) {
            lineView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_1aa8dcd0))
        } else {
            lineView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_white_FFFFFFFF))
        }

        holder.itemView.setOnAvoidMultipleClickListener {
            // adapterPosition is read when the click happens, not when the row is bound, so the
            // stored index follows the row if it has moved.
            position = holder.adapterPosition
            block.invoke(item.daily_detail, item.date)
        }
    }

}
