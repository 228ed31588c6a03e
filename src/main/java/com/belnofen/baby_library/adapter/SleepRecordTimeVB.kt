/*
 * Binds a sleep-record row in a multitype list, showing the baby's running sleep duration and
 * opening SleepRecordDialog for today on tap. The baby's SleepTimingDB row is fetched from LitePal
 * by babyId into one field shared by all holders; it is filled on create or bind and cleared on
 * recycle. Each bind observes BHTimingUtils.liveData and recomputes the duration from the stored
 * start timestamp on every update.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.fragment.SleepRecordDialog
import com.belnofen.common_library.model.baby.SleepTimingDB
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.utils.BHTimingUtils
import me.drakeet.multitype.ItemViewBinder
import org.litepal.LitePal
import java.util.Date

/**
 * lifecycleOwner scopes the timing observers, and childFragmentManager hosts SleepRecordDialog.
 */
class SleepRecordTimeVB(val childFragmentManager: FragmentManager,
                        var babyId: String?, var month: Int?,
                        private val lifecycleOwner: LifecycleOwner) :
    ItemViewBinder<BabyItemInformation.FeedRecordsBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        // Only the first row matching babyId is kept, and it is null when none exists.
        sleepTimingDB = LitePal.where("baby_id = ?", babyId)
            .findFirst(SleepTimingDB::class.java)
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_feed_time_record,
                parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: BabyItemInformation.FeedRecordsBean
    ) {

        // Re-queries after onViewRecycled has cleared the shared cache.
        if (sleepTimingDB == null) {
            sleepTimingDB = LitePal.where("baby_id = ?", babyId)
                .findFirst(SleepTimingDB::class.java)
        }

        holder.getView<TextView>(R.id.tv_title).text = "睡眠"
        // Placeholder shown until the first timing update arrives.
        holder.getView<TextView>(R.id.tv_record_time).text = "00:00:00"
        holder.getView<ImageView>(R.id.iv_feed_record)
            .setImageResource(R.drawable.ic_baby_sleep)

        holder.getView<View>(R.id.iv_record)
            .setOnAvoidMultipleClickListener {
                // A null babyId is passed as an empty string, and the date is the current day
                // formatted as yyyy-MM-dd.
                SleepRecordDialog.newInstance(babyId ?: "",
                    DateFormatUtils.date2string(Date(), "yyyy-MM-dd")).show(holder.itemView.context as? Activity
                    , childFragmentManager, "SleepRecordDialog")
            }
        // Tapping anywhere on the row opens the same dialog as the icon.
        holder.itemView
            .setOnAvoidMultipleClickListener {

                SleepRecordDialog.newInstance(babyId ?: "", DateFormatUtils.date2string(Date(),
                    "yyyy-MM-dd")).show(holder.itemView.context as? Activity
                    , childFragmentManager, "SleepRecordDialog")

            }

        // 计时变化时刷新显示的睡眠时长
        BHTimingUtils.liveData?.observe(lifecycleOwner,
            Observer { data ->
                BHTimingUtils.sleepTime(sleepTimingDB?.start_times_tamp ?: 0, data ?: 0) {
                    // Each bind registers another observer on the shared liveData, and observers
                    // are removed only in onViewRecycled. With no cached record, the start
                    // timestamp falls back to 0.
                    holder.getView<TextView>(R.id.tv_record_time).text = it
                }
            })

    }

    override fun onViewRecycled(holder: SimpleRcvViewHolder) {
        super.onViewRecycled(holder)
        // Forces the next bind to query LitePal again.
        sleepTimingDB = null
        // Drops every observer tied to lifecycleOwner, including those added for other bound
        // holders.
        BHTimingUtils.liveData?.removeObservers(lifecycleOwner)
    }

    internal var sleepTimingDB: SleepTimingDB? = null

}
