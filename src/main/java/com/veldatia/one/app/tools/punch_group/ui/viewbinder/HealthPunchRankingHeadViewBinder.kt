/*
 * Renders the user's own summary row above the punch ranking from a HealthUserHeadBean.
 * onCreateViewHolder inflates the head layout, and onBindViewHolder copies the name, punch days
 * and like count as given. It loads the avatar as a circle, with a round placeholder. It then
 * turns the numeric rank into one of three labels.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.other.HealthUserHeadBean
import me.drakeet.multitype.ItemViewBinder

class HealthPunchRankingHeadViewBinder :
    ItemViewBinder<HealthUserHeadBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): SimpleRcvViewHolder {

        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.view_health_punch_head, parent, false))
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HealthUserHeadBean) {

        val imgHead = holder.getView<ImageView>(R.id.img_user_head)
        val tvUserName = holder.getView<TextView>(R.id.tv_user_name)
        val tvUserRank = holder.getView<TextView>(R.id.tv_user_rank)
        val tvPunchDay = holder.getView<TextView>(R.id.tv_punch_day)
        val tvLikeNum = holder.getView<TextView>(R.id.tv_like_num)

        tvUserName.text = item.userName
        tvPunchDay.text = item.punchDay
        tvLikeNum.text = item.likeNum

        ImageLoaderProxy.loadCircle(imgHead.context, item.userPic, R.drawable.img_head_round, imgHead)

        // Ranks of zero or below get one fixed label, and ranks from 1 to 1000 inclusive show the
        // number. Anything higher gets a different fixed label. For example, userRank 1000 shows
        // "排名 1000", while 1001 falls to the last branch.
        if (item.userRank <= 0) {
            tvUserRank.text = "暂无排名"
        } else if (item.userRank <= 1000) {
            tvUserRank.text = "排名 ${item.userRank}"
        } else {
            tvUserRank.text = "暂未上榜"
        }

    }
}
