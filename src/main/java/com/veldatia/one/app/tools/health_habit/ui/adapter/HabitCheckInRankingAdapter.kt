/*
 * RecyclerView adapter for a check-in ranking list. Row 0 always shows the current user's own
 * standing, taken from mHabitRanking. Every later row is a ranked user, with the list index used
 * as the rank. Every row binds the avatar, name and running days, and opens that user's timeline
 * on click. Holders are recycled between row 0 and the list rows, so both bind paths reset the
 * visibility of the rank, medal and divider views they share.
 */
package com.veldatia.one.app.tools.health_habit.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.veldatia.one.model.HealthHabitRanking
import com.belnofen.common_library.utils.ListUtil

/**
 * describe: 排行榜 Adapter
 */
class HabitCheckInRankingAdapter(
        private val context: Context,
        private val mDataList: List<HealthHabitRanking.UserRanking>,
        private val mHabitRanking: HealthHabitRanking?
) : RecyclerView.Adapter<HabitCheckInRankingAdapter.ViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is only used
     * for layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_habit_checkin_ranking, parent, false))

    @SuppressLint("SetTextI18n", "DefaultLocale")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userRanking = mDataList[position]

        ImageLoaderProxy.load(context, userRanking.avatar, R.drawable.img_default_avatar, holder.ivUserAvatar)
        // The template turns a null name into the text "null".
        holder.tvUserName.text = "${userRanking.user_name}"
        holder.tvUserContinueDay.text = "已坚持 ${userRanking.running_days} 天"

        // Set for row 0 as well, so the own-standing row also opens a timeline for its entry's
        // name.
        holder.llRootLayout.setOnClickListener {
            UserTimelineActivity.start(context, userRanking.user_name)
        }

        // Index 0 of mDataList is treated as the current user's entry and is never given a rank
        // number.
        if (position == 0) myRanking(holder) else onList(holder, position)
    }

    private fun onList(holder: ViewHolder, position: Int) {
        holder.tvUserRanking.visibility = View.VISIBLE
        // The index is the rank: position 1 shows "1" and position 7 shows "7".
        holder.tvUserRanking.setNoEmptyText(position.toString())

        // Hides views that a recycled row-0 holder may have left visible.
        holder.llMyRanking.visibility = View.GONE
        holder.tvMineNoRanking.visibility = View.GONE
        holder.divider1.visibility = View.VISIBLE
        holder.divider2.visibility = View.GONE
        holder.divider3.visibility = View.GONE
        holder.dividerMargin.visibility = View.GONE

        // Ranks 1, 2 and 3 get gold, silver and copper medals. Any other rank hides the medal view
        // so a recycled one does not linger.
        when (position) {
            1 -> {
                holder.ivMedals.visibility = View.VISIBLE
                holder.ivMedals.setImageResource(R.drawable.ic_habit_gold)
            }
            2 -> {
                holder.ivMedals.visibility = View.VISIBLE
                holder.ivMedals.setImageResource(R.drawable.ic_habit_silver)
            }
            3 -> {
                holder.ivMedals.visibility = View.VISIBLE
                holder.ivMedals.setImageResource(R.drawable.ic_habit_copper)
            }
            else -> {
                holder.ivMedals.visibility = View.GONE
            }
        }

        // Only the last row swaps divider1 for divider2; with 5 entries, that is position 4.
        if (position == mDataList.size - 1) {
            holder.divider1.visibility = View.GONE
            holder.divider2.visibility = View.VISIBLE
        }
    }

    private fun myRanking(holder: ViewHolder) {
        holder.tvUserRanking.visibility = View.GONE
        // When mHabitRanking is null, llMyRanking and tvMineNoRanking keep whatever state the
        // holder had.
        mHabitRanking?.let {
            when {
                // Ranks up to 0 mean no rank and 1 to 1000 show the number. Anything higher shows
                // the not-on-list text; for example, 1001 falls into that case.
                it.current_ranking <= 0 -> {
                    holder.llMyRanking.visibility = View.GONE
                    holder.tvMineNoRanking.visibility = View.VISIBLE
                    holder.tvMineNoRanking.text = "暂无排名"
                }
                it.current_ranking <= 1000 -> {
                    holder.tvMineNoRanking.visibility = View.GONE
                    holder.llMyRanking.visibility = View.VISIBLE
                    holder.tvMyRanking.setNoEmptyText(it.current_ranking.toString())
                }
                else -> {
                    holder.llMyRanking.visibility = View.GONE
                    holder.tvMineNoRanking.visibility = View.VISIBLE
                    holder.tvMineNoRanking.text = "暂未上榜"
                }
            }
        }

        // The own row never shows a medal and shows all dividers plus the margin to set it apart
        // from the list.
        holder.ivMedals.visibility = View.GONE
        holder.divider1.visibility = View.GONE
        holder.divider2.visibility = View.VISIBLE
        holder.divider3.visibility = View.VISIBLE
        holder.dividerMargin.visibility = View.VISIBLE
    }

    /**
     * The count is the list size itself, so the own-standing row uses one of the list's entries
     * rather than adding a row.
     */
    override fun getItemCount(): Int = ListUtil.getSize(mDataList)

    /**
     * Every view is looked up once when the holder is created and then reused on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val llRootLayout: LinearLayout = itemView.findViewById(R.id.ll_root_layout)
        val llMyRanking: LinearLayout = itemView.findViewById(R.id.ll_my_ranking)
        val tvUserRanking: TextView = itemView.findViewById(R.id.tv_user_ranking)
        val tvUserName: TextView = itemView.findViewById(R.id.tv_user_name)
        val tvUserContinueDay: TextView = itemView.findViewById(R.id.tv_user_continue_day)
        val tvMyRanking: TextView = itemView.findViewById(R.id.tv_my_ranking)
        val tvMineNoRanking: TextView = itemView.findViewById(R.id.tv_mine_no_ranking)
        val ivUserAvatar: ImageView = itemView.findViewById(R.id.iv_user_avatar)
        val ivMedals: ImageView = itemView.findViewById(R.id.iv_medals)
        val divider1: View = itemView.findViewById(R.id.divider_1)
        val divider2: View = itemView.findViewById(R.id.divider_2)
        val divider3: View = itemView.findViewById(R.id.divider_3)
        val dividerMargin: View = itemView.findViewById(R.id.divider_margin)
    }
}
