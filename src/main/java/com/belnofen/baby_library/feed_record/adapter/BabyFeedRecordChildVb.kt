/*
 * Shows feeding, diaper, sleep and complementary-food records as a vertical timeline from a list
 * the adapter owns. setData replaces the whole list and forces a full rebind. Each row gets its
 * text, a colored circle chosen by the record's type string, and connector lines whose look
 * depends on whether the row is first or last. A click dispatches on the same type string: sleep
 * and feeding open dialogs through childFragmentManager, and diaper and complementary_food route
 * to activities.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.fragment.SleepRecordDialog
import com.belnofen.baby_library.feed_record.fragment.milk.BabyMilkRecordDialog
import com.belnofen.common_library.model.baby.BabyFeedRecordChildResp
import com.belnofen.common_library.model.baby.SleepRecordData
import com.belnofen.common_library.router.tools.baby.toRecordBabyDiaperActivity
import com.belnofen.common_library.router.tools.baby.toRecordBabyFoodActivity
import java.util.ArrayList

class BabyFeedRecordChildVb(
    val context: Context,
    var mBabyID: String? = null,
    var mBabyMonth: Int? = 0,
    val mBabyToken: String?,
    val childFragmentManager: FragmentManager
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * Only setData changes this list, so getItemCount and the positions used in binding always
     * refer to its current contents.
     */
    private val mList: MutableList<BabyFeedRecordChildResp> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        var item = LayoutInflater.from(context).inflate(
            R.layout.item_baby_feed_record_child,
            parent, false
        )
        return SimpleRcvViewHolder(item)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val resp = mList[position]
        holder?.getView<TextView>(R.id.tv_record_time)?.setNoEmptyText(resp.event_time)
        holder?.getView<TextView>(R.id.tv_record_title)?.setNoEmptyText(resp.event_name)
        holder?.getView<TextView>(R.id.tv_record_desc)?.setNoEmptyText(resp.note)
        val typeImage = holder?.getView<ImageView>(R.id.img_record_type)
        // Any type string other than these four sets no image.
        when (resp.type) {
            "complementary_food" -> typeImage?.setImageResource(R.drawable.shape_circle_food)
            "feeding" -> typeImage?.setImageResource(R.drawable.shape_circle_eating)
            "diaper" -> typeImage?.setImageResource(R.drawable.shape_circle_diaper)
            "sleep" -> typeImage?.setImageResource(R.drawable.shape_circle_sleep)
        }
        val line = holder?.getView<View>(R.id.view_line_record)
        val viewLineRecordTop = holder?.getView<View>(R.id.view_line_record_top)
        // The bottom connector is hidden on the last row. With 3 items, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        line?.visibility = if (position == mList.size - 1) View.GONE else View.VISIBLE
        // Only position 0 gets a white top connector, and every other row gets the grey "#EEEFF3".
        viewLineRecordTop?.setBackgroundColor(if (position == 0) Color.WHITE else Color.parseColor("#EEEFF3"))
        holder?.itemView?.setOnAvoidMultipleClickListener {
            when (resp.type) {
                "sleep" -> {
                    // Reformats start_at from the full timestamp pattern to its date-only part,
                    // which becomes the day argument of the sleep dialog. start_at must match
                    // "yyyy-MM-dd HH:mm:ss".
                    val s = DateFormatUtils.string2String(
                        resp.start_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"
                    )
                    // The start and end times become epoch milliseconds through each parsed Date's
                    // time. The string id is converted to Long, so a non-numeric id throws
                    // NumberFormatException.
                    val sleepRecordData =
                        SleepRecordData(resp.id.toLong(),
                            DateFormatUtils.string2date(resp.start_at, "yyyy-MM-dd HH:mm:ss").time,
                            DateFormatUtils.string2date(resp.end_at, "yyyy-MM-dd HH:mm:ss").time)
                    // The cast requires the adapter to be built with an Activity context. Any
                    // other Context throws ClassCastException on the first sleep click.
                    SleepRecordDialog.newInstance(resp.baby_id, s, true, sleepRecordData)
                        .show(context as Activity,
                            childFragmentManager,
                            "SleepRecordDialog")
                }
                "feeding" -> BabyMilkRecordDialog.getInstance(resp.code, id = resp.id)
                    .show(childFragmentManager,
                        "BabyMilkRecordDialog")
                "diaper" -> toRecordBabyDiaperActivity(resp.id)
                "complementary_food" -> toRecordBabyFoodActivity(resp.id)
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Copies the items into the owned list, so later changes to the caller's list do not affect
     * the adapter. The full notify is needed because the first-row and last-row styling depends on
     * position and must be redrawn when the size changes.
     */
    fun setData(data: List<BabyFeedRecordChildResp>) {
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

}
