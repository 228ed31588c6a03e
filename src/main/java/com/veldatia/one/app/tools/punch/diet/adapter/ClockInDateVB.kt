/*
 * Turns each ClockInDate into one cell of a clock-in calendar grid, sized so that seven cells fit
 * across the screen. A plain day cell shows its day number, with a background chosen by the item's
 * state. A gift cell shows an icon that can rotate and opens a ClockInDialog when tapped. One
 * animator map serves every bind, so a recycled date view reuses its rotation animator. The
 * constructor values check_days, state and toolCheckinId supply the dialog arguments and decide
 * whether gifts animate.
 */
package com.veldatia.one.app.tools.punch.diet.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.tools.punch.diet.dialog.ClockInDialog
import com.belnofen.common_library.model.league.ClockInDate
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class ClockInDateVB(private val appCompatActivity: AppCompatActivity, val check_days: Int?, private val state: Int?, val toolCheckinId: Int?)
    : ItemViewBinder<ClockInDate, SimpleRcvViewHolder>() {

    // Seven day cells share the screen width left after the outer margins and paddings
    private val itemWidth: Int =
            ((ViewUtils.getScreenWidth(MyApplication.getContext())
                    - dp2px(12f) * 2
                    - dp2px(14f) * 2) / 7f).toInt()
    /**
     * Keyed by the date TextView, so a recycled holder finds its existing animator instead of
     * building another; entries stay until onViewDetachedFromWindow empties the map.
     */
    private val animatorMap = hashMapOf<View, ObjectAnimator>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_clock_in_date, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ClockInDate) {
        holder.getView<ConstraintLayout>(R.id.constraint_layout_date)?.let {
            // The height is 4dp less than the width, so each cell is slightly wider than it is
            // tall.
            it.layoutParams = (it.layoutParams as ViewGroup.LayoutParams).apply {
                width = itemWidth
                height = itemWidth - dp2px(4f)
            }
        }
        val tvDate = holder.getView<TextView>(R.id.tv_clock_in_date)
        val tvMonth = holder.getView<TextView>(R.id.tv_clock_in_date_month)
        val today = item.isToday()
        // Only a cell that is both today and clocked in gets the today tip with white text; every
        // other cell picks its tip and colour by clock-in alone.
        if (today && item.isClockIn()) {
            tvMonth.setBackgroundResource(R.drawable.ic_clock_in_date_today_tip)
            tvMonth.setTextColor(Color.WHITE)
        } else {
            tvMonth.setTextColor(
                    if (item.isClockIn()) Color.parseColor("#8D781F")
                    else Color.WHITE
            )
            tvMonth.setBackgroundResource(
                    if (item.isClockIn()) R.drawable.ic_clock_in_date_tip
                    else R.drawable.ic_clock_in_date_dismiss_tip
            )
        }
        // The label is hidden first because holders are recycled, then shown only at position 0 or
        // on a month's first day. A list starting on day 17 labels that cell and then the next day
        // "1".
        tvMonth.setVisibility(View.INVISIBLE)
        if (holder.layoutPosition == 0) {
            tvMonth.setVisibility(View.VISIBLE)
            tvMonth.text = "${item.month()}月"
        } else if (item.day() == "1") {
            tvMonth.setVisibility(View.VISIBLE)
            tvMonth.text = "${item.month()}月"
        }
        // Gift cells carry no text; the gift drawable is set as the background instead.
        if (item.is_gift) {
            tvDate?.text = ""
            if (item.is_last_gift) {
                tvDate?.setBackgroundResource(
                        if (item.isClockIn()) R.drawable.ic_clock_in_calendar_gift_enable
                        else R.drawable.ic_clock_in_calendar_gift
                )
                // A tap does nothing once clocked in. Otherwise the dialog gets check_days (null
                // becomes 0) and the remainder, so checkin_count 21 with check_days 5 passes 16.
                holder.itemView.setOnAvoidMultipleClickListener {
                    if (!item.isClockIn()) {
                        val dialog = ClockInDialog.newInstance()
                        dialog.showNormalDialog(appCompatActivity.getSupportFragmentManager(),
                                "ClockInDialog",
                                check_days ?: 0,
                                item.checkin_count - (check_days ?: 0),
                                item.passed_img)
                    }
                }
            } else {
                tvDate?.setBackgroundResource(
                        if (item.reward_state == 1) R.drawable.ic_clock_in_calendar_gift_half_enable
                        else R.drawable.ic_clock_in_calendar_gift_half
                )
                // When reward_state is 1, a tap shows the midway reward dialog with the tool id as
                // text, or an empty string if that id is null. Any other value falls back to the
                // same normal dialog as the last gift.
                holder.itemView.setOnAvoidMultipleClickListener {
                    if (item.reward_state == 1) {
                        val dialog = ClockInDialog.newInstance()
                        dialog.showMidwayRewardDialog(appCompatActivity.getSupportFragmentManager(),
                                "ClockInDialog",
                                item.grant_img,
                                toolCheckinId?.toString() ?: "")
                    } else {
                        val dialog = ClockInDialog.newInstance()
                        dialog.showNormalDialog(appCompatActivity.getSupportFragmentManager(),
                                "ClockInDialog",
                                check_days ?: 0,
                                item.checkin_count - (check_days ?: 0),
                                item.passed_img)
                    }
                }
            }
            // The animator is created once per view, with 2000 passed to rotationView, and is
            // reused on later binds.
            if (animatorMap[tvDate] == null)
                animatorMap[tvDate] = BHAnimationUtils.rotationView(tvDate, 2000)
            // The icon spins only when state is 1 and the item's reward_state is not 1; in every
            // other case the animator is cancelled.
            if (state == null || state != 1 || item.reward_state == 1)
                animatorMap[tvDate]?.cancel()
            else
                animatorMap[tvDate]?.start()
        } else {
            // A recycled view may have been a spinning gift. Cancelling, resetting rotation and
            // dropping the click listener stop old animation and dialog taps from carrying over.
            animatorMap[tvDate]?.cancel()
            tvDate?.rotation = 0f
            holder.itemView.setOnClickListener(null)
            tvDate?.text = if (item.isToday()) "今" else item.day()
            if (item.isToday()) {
                // The state strings "0", "1" and "2" choose the background, and for today "0" and
                // "2" share one. Any other value keeps whatever background the recycled view last
                // had.
                when (item.state) {
                    "0" -> tvDate?.setBackgroundResource(R.drawable.ic_clock_in_today_normal_bg)
                    "1" -> tvDate?.setBackgroundResource(R.drawable.ic_clock_in_today_enable_bg)
                    "2" -> tvDate?.setBackgroundResource(R.drawable.ic_clock_in_today_normal_bg)
                }
            } else {
                when (item.state) {
                    "0" -> tvDate?.setBackgroundResource(R.drawable.ic_clock_in_normal_bg)
                    "1" -> tvDate?.setBackgroundResource(R.drawable.ic_clock_in_enable_bg)
                    "2" -> tvDate?.setBackgroundResource(R.drawable.ic_clock_in_dismiss_bg)
                }
            }
        }
    }

    /**
     * Detaching any single holder cancels every animator and empties the map, so the next gift
     * bind builds a fresh one.
     */
    override fun onViewDetachedFromWindow(holder: SimpleRcvViewHolder) {
        super.onViewDetachedFromWindow(holder)
        animatorMap.forEach { (_, animator) ->
            animator?.cancel()
        }
        animatorMap.clear()
    }
}
