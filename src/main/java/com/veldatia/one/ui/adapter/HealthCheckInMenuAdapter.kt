/*
 * Shows a menu of health check-in entries followed by one extra "view all" cell. getItemCount adds
 * one to the list size, and getItemViewType marks the last position as the end type.
 * onBindViewHolder branches on that type. Menu cells show the icon, today's check-in state and the
 * short title, and route clicks by type and activity type. The end cell hides its checkbox and
 * text and opens the full check-in list. Both kinds of cell then copy the left margin and width
 * from lp.
 */
package com.veldatia.one.ui.adapter

import android.support.v7.widget.RecyclerView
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
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchListActivity
import com.veldatia.one.model.status.HealthPunchPost
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.other.AttachMent
import com.veldatia.one.model.HealthPunchDetailInfo
import com.umeng.analytics.MobclickAgent

class HealthCheckInMenuAdapter(val list: List<HealthPunchDetailInfo> = ArrayList(),
                               val lp: ViewGroup.MarginLayoutParams) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * View types; only the last position maps to typeEnd.
     */
    private var typeMenu = 0
    private val typeEnd = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_health_checkin_menu,
                parent, false))
    }

    /**
     * With an empty list the count is 1, so position 0 is the end cell and list is never indexed.
     */
    override fun getItemCount(): Int {
        return list.size + 1 // 加1为了补最后一个查看全部的图标
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        if (getItemViewType(position) == typeMenu) {
            //这是点滴menu
            val info = list[position]
            holder.getView<ImageView>(R.id.img).load(info.icon, isCircle = true)
            val img_checked = holder.getView<CheckBox>(R.id.img_checked)
            img_checked.isChecked = info.today_checkined
            img_checked.visibility = View.VISIBLE
            val text = holder.getView<TextView>(R.id.text)
            text.text = info.short_title
            text.visibility = View.VISIBLE

            // Click order: "tool" entries open the diet check-in before the blocked check runs.
            // Blocked users otherwise get only a toast. A GambleCheckinActivity the user cannot
            // check in to opens its detail page. Any other entry opens the post composer.
            holder.itemView.setOnClickListener {
                if ("tool" == info.type) {
                    CommonRouter.toClockInDietActivity(info.id.toString(), "底部+")
                } else {
                    if (UserRepository.getUser().blocked){
                        BHToastUtil.show(holder.itemView.context.getString(R.string.user_blocked))
                        return@setOnClickListener
                    }else if ("GambleCheckinActivity" == info.activity_type && !info.checkin_user_info
                                    .can_checkin) {
                        AppConfig.getInstance().put(HealthPunchDetailActivity.SOURCE, "popup")
                        HealthPunchDetailActivity.start(it.context, info.id, 1)
                    } else {
                        val ment = AttachMent()
                        val checkin_user_info = info.checkin_user_info
                        var current_challenge = checkin_user_info?.total_checkin_count
                        // Example: with total_checkin_count 4 and today_checkined false, the day
                        // shown is 5. If the user has already checked in today, it stays 4.
                        if (!info.today_checkined) {
                            //当天没打卡，加1
                            current_challenge = current_challenge?.plus(1)
                        }
                        // The hashtag wraps the short title in '#' on both sides.
                        val tag = "#" + info.short_title + "#"
                        //分享和详情页显示的title不一样
                        val postTitle = "第" + current_challenge + "天打卡"
                        ment.title = info.title + "第" + current_challenge + "天打卡"
                        ment.type = "content"
                        ment.pic = info.icon
                        // Only these two activity types set a URL; any other type leaves ment.url
                        // unset.
                        if ("CheckinActivity" == info.activity_type) {
                            ment.url = "boohee://checkin_activity/" + info.id
                        } else if ("GambleCheckinActivity" == info.activity_type) {
                            ment.url = "boohee://gamble_checkin_activity/" + info.id
                        }

                        // The post carries the activity's id, channel and required count. Its
                        // attachActivity points back at the same id and activity type.
                        val post = HealthPunchPost()
                        post.id = info.id
                        post.shortTitle = info.short_title
                        post.post_channel_id = info.post_channel_id
                        post.required_checkin_count = info.required_checkin_count
                        post.TAG = "popmenu"
                        post.attachActivity = HealthPunchPost.AttachActivity()
                        post.attachActivity.id = info.id
                        post.attachActivity.type = info.activity_type
                        // The analytics event is logged before the composer opens.
                        MobclickAgent.onEvent(it.context, "click_plus_punch")

                        StatusPostTextActivity.comeWithHealthPunch(it.context, postTitle,
                                tag, ment, post)
                    }
                }
            }
        } else {
            // End cell: a fixed "more" image with the checkbox and text hidden but still taking up
            // space.
            holder.getView<ImageView>(R.id.img).setImageResource(R.drawable.entrance_btn_more)
            holder.getView<CheckBox>(R.id.img_checked).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.text).visibility = View.INVISIBLE
            holder.itemView?.setOnClickListener {
                if (UserRepository.getUser().blocked) {
                    BHToastUtil.show(holder.itemView.context.getString(R.string.user_blocked))
                    return@setOnClickListener
                }
                HealthPunchListActivity.start(it.context)
            }

        }
        // This runs for both cell types. RecyclerView's LayoutParams extend MarginLayoutParams, so
        // the cast holds for an attached item view.
        val params = holder.itemView?.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = lp.leftMargin
        params.width = lp.width
    }

    /**
     * The last position is list.size, one past the data, so the menu branch only ever indexes
     * valid list entries.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            typeEnd
        } else {
            typeMenu
        }
    }
}
