/*
 * Binds one ranking row for a UserPunchNormalRanking entry in a MultiType list. The row's adapter
 * position picks its look. Positions 1 to 3 get a badge image and a coloured ring drawn around the
 * avatar, and every other position shows its number as text. The item itself supplies the avatar,
 * nickname, check-in count and star count. Tapping the row opens the user's timeline. setImgRank
 * and setShape are the helpers for the top three rows.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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

class HealthPunchRankingViewBinderV2 :
    ItemViewBinder<HealthPunchNormalRanking.UserPunchNormalRanking, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {

        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_health_punch_ranking_v2, parent, false))
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder,
                                  item: HealthPunchNormalRanking.UserPunchNormalRanking) {

        val imgRank = holder.getView<ImageView>(R.id.img_punch_rank)
        val imgHead = holder.getView<ImageView>(R.id.img_user_head)
        val imgHeadRing = holder.getView<ImageView>(R.id.img_user_head_ring)
        val tvRank = holder.getView<TextView>(R.id.tv_punch_rank)
        val tvUserName = holder.getView<TextView>(R.id.tv_user_name)
        val tvDay = holder.getView<TextView>(R.id.tv_punch_day)
        val tvLike = holder.getView<TextView>(R.id.tv_like_num)

        // The listener is set again on every bind, so a recycled holder always opens the timeline
        // for the nickname of the item it now shows.
        holder.itemView.setOnAvoidMultipleClickListener {
            UserTimelineActivity.start(holder.itemView.context, item.nickname)
        }

        // The rank comes from holder.adapterPosition, not from any field of the item. The shown
        // rank therefore depends on where the row sits in the adapter list: a row at position 7
        // displays "7".
        when (holder.adapterPosition) {
            1 -> {
                setImgRank(imgRank, tvRank, R.drawable.ic_rankinglist_badge_no1)
                setShape(imgHeadRing, Color.parseColor("#FFEA7D"))
            }

            2 -> {
                setImgRank(imgRank, tvRank, R.drawable.ic_rankinglist_badge_no2)
                setShape(imgHeadRing, Color.parseColor("#E5E4F2"))
            }

            3 -> {
                setImgRank(imgRank, tvRank, R.drawable.ic_rankinglist_badge_no3)
                setShape(imgHeadRing, Color.parseColor("#F5D2B9"))
            }
            else -> {
                imgHeadRing.visibility = View.GONE
                imgRank.visibility = View.GONE
                tvRank.visibility = View.VISIBLE
                tvRank.text = holder.adapterPosition.toString()
            }
        }

        ImageLoaderProxy.loadCircle(imgHead.context, item.avatar_url, R.drawable.img_head_round, imgHead)
        tvUserName.text = item.nickname
        tvDay.text = item.total_checkin_count.toString()
        tvLike.text = item.total_star_count.toString()

    }

    /**
     * Shows the badge image and hides the numeric text, the reverse of what the else branch does.
     */
    private fun setImgRank(mImgRank: ImageView, mTvRank: TextView, resource: Int) {
        mImgRank.visibility = View.VISIBLE
        mTvRank.visibility = View.GONE
        mImgRank.setImageResource(resource)
    }

    /**
     * Builds the ring in code: an oval with a 2dp stroke in the given colour and an intrinsic size
     * of 32dp. setUseLevel(false) keeps it drawn whatever the drawable's level is.
     */
    private fun setShape(view: ImageView, color: Int) {
        view.visibility = View.VISIBLE
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setUseLevel(false)
        drawable.setStroke(2f.dp2px(), color)
        drawable.setSize(32f.dp2px(), 32f.dp2px())
        view.setImageDrawable(drawable)
    }
}
