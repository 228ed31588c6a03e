/*
 * Binds LiveReplayList items into rows whose button style and click action follow the item's
 * status: "init" offers a reservation, "living" opens the live player and "finish" opens the
 * replay. Clicking an unreserved "init" button stores the item and button in clickData and
 * clickBtn, then requests calendar permission. addCalendarEvent runs either at once, when the
 * request returns true, or later through onGranted. A successful event marks the item subscribed
 * and relabels the stored button.
 */
package com.veldatia.one.app.live.ui.adapter

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.allen.library.SuperButton
import com.veldatia.core.router.liveRouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.format
import com.veldatia.core.util.extensionfunc.get
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.loadRoundedCorners
import com.veldatia.core.util.permission.PermissionDialogCallback
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveReplayList
import com.veldatia.one.databinding.ItemLiveReviewBinding
import com.veldatia.one.utils.CalendarReminderUtils
import com.belnofen.common_library.base.BaseItemViewBinder
import java.util.Calendar
import java.util.Date

class LiveReviewAdapter(val activity: AppCompatActivity) :
    BaseItemViewBinder<ItemLiveReviewBinding, LiveReplayList>(), PermissionDialogCallback, View
    .OnClickListener {
    // Holds the last reservation target so the permission callback can finish it later; each new
    // "init" button click overwrites it.
    var clickData: LiveReplayList? = null
    var clickBtn: SuperButton? = null
    // Two hours in milliseconds (7,200,000), added to the start time to get the calendar event's
    // end.
    private val offsetEndTime = 2 * 60 * 60 * 1000
    override fun getLayoutId(): Int = R.layout.item_live_review

    override fun bindData(binding: ItemLiveReviewBinding, data: LiveReplayList, pos: Int) {
        binding.click = this
        // Both views carry the item as their tag, so onClick can read it from whichever view was
        // tapped.
        binding.layoutContainer.tag = data
        binding.btnReview.tag = data
        binding.tvLiveTitle.text = data.detail
        binding.tvLiveAuthor.text = data.live_streamer
        binding.tvLiveTime.text =
            R.string.live_replay_list_time.format(data.begin_at_str)
        binding.ivLiveImg.loadRoundedCorners(data.cover_image, placeholder = R.drawable.img_store_placeholder,
            topLeftRadius = dp2px(8f), topRightRadius = dp2px(8f))

        // Any other status leaves the button's text and colors as they already were.
        when (data.status) {
            "init" -> {
                setBtnReviewText(binding.btnReview, data.isSubscribe)
                binding.btnReview.setTextColor(getColor(R.color.common_white))
                binding.btnReview.setShapeSolidColor(getColor(R.color.common_color_00C4B3))
                    .setUseShape()
            }
            "living" -> {
                binding.btnReview.text = "直播中"
                binding.btnReview.setTextColor(getColor(R.color.common_white))
                binding.btnReview.setShapeSolidColor(getColor(R.color.common_color_00C4B3))
                    .setUseShape()
            }
            "finish" -> {
                binding.btnReview.text = "查看回放"
                binding.btnReview.setTextColor(getColor(R.color.common_color_00C4B3))
                binding.btnReview.setShapeSolidColor(getColor(R.color.common_white))
                    .setShapeStrokeColor(getColor(R.color.common_color_00C4B3)).setUseShape()
            }
        }
    }

    override fun onClick(v: View?) {
        // Returns early for a null view or one that fails isValid.
        if (v == null || !v.isValid()) return
        val tag = v.tag
        (tag as? LiveReplayList)?.run {
            when (status) {
                "init" -> {
                    // Reserved items ignore clicks, and only the button, not the row container,
                    // starts a reservation.
                    if (isSubscribe) {
                        return
                    }
                    if (v.id != R.id.btnReview) {
                        return
                    }
                    clickData = this
                    clickBtn = v as SuperButton
                    // If the call returns false, the event is added only if onGranted fires later.
                    if (PermissionUtils.requestCalendarPermission(activity, this@LiveReviewAdapter)) {
                        addCalendarEvent()
                    }
                }
                "living" -> {
                    // For "living" and "finish", a tap on either the container or the button
                    // navigates.
                    liveRouter().toLivePlayerActivity(room_type.toString())
                }
                "finish" -> {
                    liveRouter().toLiveReplayActivity(room_type.toString(),
                        room_session_id.toString(),
                        video_id.toString())
                }
            }

        }
    }

    override fun onGranted() {
        addCalendarEvent()
    }

    // Both dialog callbacks do nothing.
    override fun clickOk() {
    }

    override fun clickCancel() {
    }

    /**
     * 添加到日历事件
     */
    private fun addCalendarEvent() {
        clickData?.run {
            val c = Calendar.getInstance()
            // begin_unix is first read as milliseconds. If that lands in 1973 or earlier, it is
            // treated as seconds and scaled. For example, 1,700,000,000 read as milliseconds is
            // about 20 days into 1970, so it becomes 1,700,000,000,000. The scaled value is stored
            // back on the item, so a repeat call does not scale it again.
            c.time = Date(begin_unix)
            val year = c[Calendar.YEAR]
            if (year <= 1973) {
                begin_unix *= 1000
            }
            val title = R.string.live_add_calendar_title.format(detail.toString())
            val des = R.string.live_add_calendar_des.get()
            val event = CalendarReminderUtils.addCalendarEventV2(activity, title, des,
                begin_unix, begin_unix + offsetEndTime, 0)
            // On success the item stays marked subscribed, so later binds show the reserved label
            // and further clicks return early. On failure nothing changes.
            if (event) {
                isSubscribe = true
                setBtnReviewText(clickBtn, isSubscribe)
                BHToastUtil.show("预约成功")
            }
        }

    }

    // A null button is a no-op; otherwise the label depends only on subscribe.
    private fun setBtnReviewText(btnReview: SuperButton?, subscribe: Boolean) {
        btnReview?.text = if (subscribe) "已预约" else "预约"
    }

}
