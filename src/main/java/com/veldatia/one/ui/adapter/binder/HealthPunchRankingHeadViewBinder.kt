/*
 * Fills the current user's header row in the punch ranking with name, punch days, like count and a
 * circular avatar that has a round placeholder. It also sets a rank label worked out from
 * userRank.
 */
package com.veldatia.one.ui.adapter.binder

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

/**
 * 打卡
 */
class HealthPunchRankingHeadViewBinder : ItemViewBinder<HealthUserHeadBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.view_health_punch_head, parent, false))
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HealthUserHeadBean) {
        val imgHead = holder.getView<ImageView>(R.id.img_head)
        val tvUserName = holder.getView<TextView>(R.id.tv_user_name)
        tvUserName.text = item.userName
        val tvUserRank = holder.getView<TextView>(R.id.tv_user_rank)
        val tvPunchDay = holder.getView<TextView>(R.id.tv_punch_day)
        tvPunchDay.text = item.punchDay
        val tvLikeNum = holder.getView<TextView>(R.id.tv_like_num)
        tvLikeNum.text = item.likeNum
        ImageLoaderProxy.loadCircle(imgHead.context, item.userPic, R.drawable.img_head_round, imgHead)
        // The label comes from userRank. Zero or below shows 暂无排名, 1 through 1000 shows 排名 plus
        // the number (57 gives 排名 57), and anything above 1000, such as 1001, shows 暂未上榜.
        when {
            item.userRank <= 0 -> {
                tvUserRank.text = "暂无排名"
            }
            item.userRank <= 1000 -> {
                tvUserRank.text = "排名 ${item.userRank}"
            }
            else -> {
                tvUserRank.text = "暂未上榜"
            }
        }
    }
}
