/*
 * Shows one row per feed record: its date, four counters (feeding, complementary food, diaper,
 * sleep) and a nested list of that record's details. Each counter is written as "x" plus its count
 * and is hidden when the count is zero or less. Tapping a counter opens the matching home screen.
 * The constructor's baby id, month, token and fragment manager are not used by this adapter
 * directly; they are handed to a new BabyFeedRecordChildVb built for each bound row. setData and
 * clearData replace or empty the backing list.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.baby.BabyFeedRecordRsp
import com.belnofen.common_library.router.tools.baby.toBabyDiaperHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabyFoodHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabyMilkHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabySleepHomeActivity

/**
 * The baby id, month, token and fragment manager pass unchanged into every row's child adapter, so
 * all nested lists share them.
 */
class BabyFeedRecordItemAdapter(
    val context: Context,
    val mBabyID: String?,
    val mBabyMonth: Int?,
    val mBabyToken: String?,
    val childFragmentManager: FragmentManager
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Backing list read by position in onBindViewHolder, so an adapter position is an index into
     * it.
     */
    private val mList = arrayListOf<BabyFeedRecordRsp>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_baby_feed_record, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The holder is nullable and every view lookup is null-safe, so a null holder only reads the
     * item and draws nothing.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val item = mList[position]
        val tvFeedCount = holder?.getView<TextView>(R.id.tv_record_feed_count)
        // The click listeners are set again on every bind. Neither the item nor the position is
        // passed, so a given counter opens the same screen from any row.
        tvFeedCount?.setOnAvoidMultipleClickListener {
            toBabyMilkHomeActivity(1, "baby_feeding_records_summay")
        }
        val tvFoodCount = holder?.getView<TextView>(R.id.tv_record_food_count)
        tvFoodCount?.setOnAvoidMultipleClickListener {
            toBabyFoodHomeActivity(1, "baby_feeding_records_summay")
        }
        val tvNappyCount = holder?.getView<TextView>(R.id.tv_record_nappy_count)
        tvNappyCount?.setOnAvoidMultipleClickListener {
            toBabyDiaperHomeActivity(1, "baby_feeding_records_summay")
        }
        val tvSleepCount = holder?.getView<TextView>(R.id.tv_record_sleep_count)
        tvSleepCount?.setOnAvoidMultipleClickListener {
            toBabySleepHomeActivity(1, "baby_feeding_records_summay")
        }


        // The counters below set visibility in both branches. A recycled holder keeps the previous
        // row's state, so a one-sided set could leave a stale counter showing.
        holder?.getView<TextView>(R.id.tv_record_date)?.setNoEmptyText(item.record_on)
        // Example: feeding_count 3 shows the view with "x3". A count of 0 sets GONE, so the view
        // takes no space in the row.
        if (item.feeding_count > 0) {
            holder?.getView<TextView>(R.id.tv_record_feed_count)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_record_feed_count)?.setNoEmptyText("x" + item.feeding_count.toString())
        } else {
            holder?.getView<TextView>(R.id.tv_record_feed_count)?.visibility = View.GONE
        }
        if (item.complementary_food_count > 0) {
            holder?.getView<TextView>(R.id.tv_record_food_count)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_record_food_count)
                ?.setNoEmptyText("x" + item.complementary_food_count.toString())
        } else {
            holder?.getView<TextView>(R.id.tv_record_food_count)?.visibility = View.GONE
        }
        if (item.diaper_count > 0) {
            holder?.getView<TextView>(R.id.tv_record_nappy_count)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_record_nappy_count)
                ?.setNoEmptyText("x" + item.diaper_count.toString())
        } else {
            holder?.getView<TextView>(R.id.tv_record_nappy_count)?.visibility = View.GONE
        }
        if (item.sleep_count > 0) {
            holder?.getView<TextView>(R.id.tv_record_sleep_count)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_record_sleep_count)?.setNoEmptyText("x" + item.sleep_count.toString())
        } else {
            holder?.getView<TextView>(R.id.tv_record_sleep_count)?.visibility = View.GONE
        }
        // A fresh child adapter is built on every bind. The nested list therefore never holds
        // another row's details, and it gets this row's details only after it is attached.
        val rv = holder?.getView<RecyclerView>(R.id.rv_feed_record)
        val vb = BabyFeedRecordChildVb(context, mBabyID, mBabyMonth, mBabyToken, childFragmentManager)
        rv?.adapter = vb
        vb.setData(item.details)
    }

    /**
     * Clears the list, then copies the given list's elements in, so later changes to the caller's
     * list itself do not reach mList.
     */
    fun setData(data: List<BabyFeedRecordRsp>) {
        mList.clear()
        mList.addAll(data)
    }

    /**
     * Empties the list. getItemCount then returns 0.
     */
    fun clearData() {
        mList.clear()
    }
}
