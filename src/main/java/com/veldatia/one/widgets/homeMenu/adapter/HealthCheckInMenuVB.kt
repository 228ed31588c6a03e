/*
 * Binds each health check-in entry of a multitype list to a quarter-width cell showing its round
 * icon, a checkbox ticked when today is already checked in, and its short title. A tap routes by
 * item: tool entries open the diet clock-in screen, blocked users get a toast, gamble activities
 * the user can no longer check in to open the detail screen, and all others open the post editor
 * pre-filled with a topic, a day count and an attachment linking back to the activity.
 */
package com.veldatia.one.widgets.homeMenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity
import com.veldatia.one.model.status.HealthPunchPost
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.other.AttachMent
import com.veldatia.one.model.HealthPunchDetailInfo
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.ItemViewBinder

class HealthCheckInMenuVB : ItemViewBinder<HealthPunchDetailInfo, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_health_checkin_menu, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HealthPunchDetailInfo) {
        val constraintLayout = holder.getView<View>(com.belnofen.baby_library.R.id.constraint_layout)
        val params = constraintLayout.layoutParams
        // Splits the screen width, less 8dp on each side, into four equal cells; e.g. a 1080px
        // screen at 3x density gives (1080 - 24 * 2) / 4 = 258px.
        params.width = ((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(8f) * 2) / 4f).toInt()
        constraintLayout.layoutParams = params
        holder.getView<ImageView>(R.id.img).load(item.icon, isCircle = true)
        holder.getView<CheckBox>(R.id.img_checked).isChecked = item.today_checkined
        holder.getView<CheckBox>(R.id.img_checked).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.text).text = item.short_title
        holder.getView<TextView>(R.id.text).visibility = View.VISIBLE
        holder.itemView.setOnClickListener {
            // Branches are tried in order, so tool entries skip the blocked-user check, and the
            // blocked check comes before either activity branch.
            when {
                "tool" == item.type -> {
                    CommonRouter.toClockInDietActivity(item.id.toString(), "底部+")
                }
                UserRepository.getUser().blocked -> {
                    BHToastUtil.show(holder.itemView.context.getString(R.string.user_blocked))
                }
                "GambleCheckinActivity" == item.activity_type
                    && !item.checkin_user_info.can_checkin -> {
                    AppConfig.getInstance().put(HealthPunchDetailActivity.SOURCE, "popup")
                    HealthPunchDetailActivity.start(it.context, item.id, 1)
                }
                else -> {
                    val attachMent = AttachMent()
                    // The day shown is the upcoming check-in: if today is not yet checked in the
                    // total is raised by one, so 5 past check-ins give day 6, while an already
                    // checked-in day keeps 5; a null count stays null through the safe calls.
                    var days: Int? = item.checkin_user_info?.total_checkin_count
                    if (!item.today_checkined) {
                        days = days?.plus(1)
                    }
                    val topic = "#" + item.short_title + "#"
                    val text = "第${days}天打卡"
                    attachMent.title = "${item.title}第${days}天打卡"
                    attachMent.type = "content"
                    attachMent.pic = item.icon
                    // Only these two activity types get a deep-link URL; any other type leaves the
                    // attachment's url as the new AttachMent holds it.
                    if ("CheckinActivity" == item.activity_type) {
                        attachMent.url = "boohee://checkin_activity/${item.id}"
                    } else if ("GambleCheckinActivity" == item.activity_type) {
                        attachMent.url = "boohee://gamble_checkin_activity/${item.id}"
                    }
                    val healthPunchPost = HealthPunchPost()
                    healthPunchPost.id = item.id
                    healthPunchPost.shortTitle = item.short_title
                    healthPunchPost.post_channel_id = item.post_channel_id
                    healthPunchPost.required_checkin_count =
                        item.required_checkin_count
                    healthPunchPost.TAG = "popmenu"
                    // attachActivity repeats the activity id and pairs it with the activity type.
                    healthPunchPost.attachActivity = HealthPunchPost.AttachActivity().apply {
                        id = item.id
                        type = item.activity_type
                    }
                    // Logs an analytics click event before the editor opens.
                    MobclickAgent.onEvent(it.context, "click_plus_punch")
                    StatusPostTextActivity.comeWithHealthPunch(
                        it.context,
                        text,
                        topic,
                        attachMent,
                        healthPunchPost
                    )
                }
            }
        }
    }
}
