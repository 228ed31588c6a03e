/*
 * Fills one row of the punch ranking list and uses the row's adapter position as the shown rank.
 * Positions 1 to 3 get a badge image and a coloured ring around the avatar. Every other position
 * hides both and prints the position number. Each branch sets both visibilities, so a recycled row
 * never keeps the previous row's badge or ring. Tapping the row opens UserTimelineActivity with
 * that user's nickname.
 */
package com.veldatia.one.ui.adapter.binder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.belnofen.common_library.model.other.HealthPunchNormalRanking
import me.drakeet.multitype.ItemViewBinder

/**
 * 打卡列表 v2
 */
class HealthPunchRankingViewBinderV2 : ItemViewBinder<HealthPunchNormalRanking.UserPunchNormalRanking, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_health_punch_ranking_v2, parent, false))
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HealthPunchNormalRanking.UserPunchNormalRanking) {
        val imgPunchRank = holder.getView<ImageView>(R.id.img_punch_rank)
        val imgUserHead = holder.getView<ImageView>(R.id.img_user_head)
        val imgUserHeadRing = holder.getView<ImageView>(R.id.img_user_head_ring)
        val tvPunchRank = holder.getView<TextView>(R.id.tv_punch_rank)
        val tvUserName = holder.getView<TextView>(R.id.tv_user_name)
        val tvPunchDay = holder.getView<TextView>(R.id.tv_punch_day)
        val tvLikeNum = holder.getView<TextView>(R.id.tv_like_num)
        holder.itemView.setOnAvoidMultipleClickListener {
            UserTimelineActivity.start(holder.itemView.context, item.nickname)
        }
        // The rank is holder.adapterPosition, so a row shows the No.1 badge only when it sits at
        // position 1. Position 0 and every position past 3 take the else branch and print their
        // own number.
        when (holder.adapterPosition) {
            1 -> {
                setImgRank(imgPunchRank, tvPunchRank, R.drawable.ic_rankinglist_badge_no1)
                setShape(imgUserHeadRing, Color.parseColor("#FFEA7D"))
            }
            2 -> {
                setImgRank(imgPunchRank, tvPunchRank, R.drawable.ic_rankinglist_badge_no2)
                setShape(imgUserHeadRing, Color.parseColor("#E5E4F2"))
            }
            3 -> {
                setImgRank(imgPunchRank, tvPunchRank, R.drawable.ic_rankinglist_badge_no3)
                setShape(imgUserHeadRing, Color.parseColor("#F5D2B9"))
            }
            else -> {
                // The ring must be hidden here because this ImageView may still hold a setShape
                // drawable from an earlier top-three binding.
                imgUserHeadRing.visibility = View.GONE
                imgPunchRank.visibility = View.GONE
                tvPunchRank.visibility = View.VISIBLE
                tvPunchRank.text = holder.adapterPosition.toString()
            }
        }
        ImageLoaderProxy.loadCircle(imgUserHead.context, item.avatar_url, R.drawable.img_head_round, imgUserHead)
        tvUserName.text = item.nickname
        tvPunchDay.text = item.total_checkin_count.toString()
        tvLikeNum.text = item.total_star_count.toString()
    }

    /**
     * Shows the badge and hides the numeric label, the reverse of what the else branch in
     * onBindViewHolder does.
     */
    private fun setImgRank(mImgRank: ImageView, mTvRank: TextView, @DrawableRes resource: Int) {
        mImgRank.visibility = View.VISIBLE
        mTvRank.visibility = View.GONE
        mImgRank.setImageResource(resource)
    }

    /**
     * Builds a 32dp oval outline with a 2dp stroke in the given colour and puts it in the ring
     * view, replacing any earlier image. Setting useLevel to false keeps the drawable's level from
     * scaling the gradient.
     */
    private fun setShape(view: ImageView, color: Int) {
        view.visibility = View.VISIBLE
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.useLevel = false
        drawable.setStroke(2f.dp2px(), color)
        drawable.setSize(32f.dp2px(), 32f.dp2px())
        view.setImageDrawable(drawable)
    }

}
