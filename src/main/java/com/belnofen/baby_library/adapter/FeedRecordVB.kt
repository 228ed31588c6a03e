/*
 * Binds each feed-record list item (sleep, eating, diaper or complementary food) to a row with an
 * icon, elapsed-time text and a note. Two click targets per row: tapping the row opens the home
 * screen for that record type, and tapping the record button starts an entry flow for it. Sleep
 * and milk entries open dialogs through the supplied activity and fragment manager; milk first
 * asks for a milk type and then opens the record dialog for that type. Diaper and food entries go
 * straight to their record screens.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyMilkTypeDialog
import com.belnofen.baby_library.dialog.OnMilkTypeSelectListener
import com.belnofen.baby_library.feed_record.fragment.SleepRecordDialog
import com.belnofen.baby_library.feed_record.fragment.milk.BabyMilkRecordDialog
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.router.tools.baby.toBabyDiaperHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabyFoodHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabyMilkHomeActivity
import com.belnofen.common_library.router.tools.baby.toBabySleepHomeActivity
import com.belnofen.common_library.router.tools.baby.toRecordBabyDiaperActivity
import com.belnofen.common_library.router.tools.baby.toRecordBabyFoodActivity
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import me.drakeet.multitype.ItemViewBinder
import java.util.Date

/**
 * activity and childFragmentManager are passed to each dialog's show call; babyId is a var, so a
 * later click uses whatever value it holds at that moment.
 */
class FeedRecordVB(val activity: Activity?, val childFragmentManager: FragmentManager, var babyId: String?, var month: Int?) :
        ItemViewBinder<BabyItemInformation.FeedRecordsBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_feed_record, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyItemInformation.FeedRecordsBean) {
        holder.getView<TextView>(R.id.tv_title).text = item.type_name
        // Only these four type strings set the icon and time text; any other type leaves both as
        // the layout or an earlier bind of this holder left them.
        when (item.type) {
            "sleep" -> {
                holder.getView<ImageView>(R.id.iv_feed_record).setImageResource(R.drawable.ic_baby_sleep)
                // Sleep rows add a fixed suffix after the elapsed-time text; the other three types
                // show the elapsed time alone.
                holder.getView<TextView>(R.id.tv_time).text = DateFormatUtils.getDiffString(item.event_time) + "醒来"
            }
            "eating" -> {
                holder.getView<ImageView>(R.id.iv_feed_record).setImageResource(R.drawable.ic_baby_feed)
                holder.getView<TextView>(R.id.tv_time).text = DateFormatUtils.getDiffString(item.event_time)
            }
            "diaper" -> {
                holder.getView<ImageView>(R.id.iv_feed_record).setImageResource(R.drawable.ic_baby_nappy)
                holder.getView<TextView>(R.id.tv_time).text = DateFormatUtils.getDiffString(item.event_time)
            }
            "complementary_food" -> {
                holder.getView<ImageView>(R.id.iv_feed_record).setImageResource(R.drawable.ic_baby_food)
                holder.getView<TextView>(R.id.tv_time).text = DateFormatUtils.getDiffString(item.event_time)
            }
        }
        // Both listeners are set again on every bind, so a recycled holder always acts on the item
        // it currently shows, not on an earlier one.
        holder.getView<View>(R.id.iv_record).setOnAvoidMultipleClickListener {
            jumpRecord(item)
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            jumpToolsActivity(item)
        }
        // Time is only shown when the record has data
        if (item.has_data) {
            holder.getView<TextView>(R.id.tv_time)?.setVisible(true)
            holder.getView<TextView>(R.id.tv_desc).text = item.note
        } else {
            // Rows without data hide the time and show fixed placeholder text in place of the
            // note.
            holder.getView<TextView>(R.id.tv_time)?.setVisible(false)
            holder.getView<TextView>(R.id.tv_desc)?.text = "暂无数据"
        }
    }

    /**
     * Each known type opens its own home screen with the same pageFrom tag; any other type does
     * nothing on tap.
     */
    private fun jumpToolsActivity(item: BabyItemInformation.FeedRecordsBean) {
        when (item.type) {
            "sleep" -> toBabySleepHomeActivity(pageFrom = "app_baby_feeding_card_homepage")
            "eating" -> toBabyMilkHomeActivity(pageFrom = "app_baby_feeding_card_homepage")
            "diaper" -> toBabyDiaperHomeActivity(pageFrom = "app_baby_feeding_card_homepage")
            "complementary_food" -> toBabyFoodHomeActivity(pageFrom = "app_baby_feeding_card_homepage")
        }
    }

    /**
     * Every known type logs a click event through BabySensorsUtils before its entry flow starts;
     * any other type does neither.
     */
    private fun jumpRecord(item: BabyItemInformation.FeedRecordsBean) {
        val token = FamilyRoleHelper.getCurrentRole().token
        when (item.type) {
            "sleep" -> {
                BabySensorsUtils.app_click_button("add_baby_sleep")
                // A null babyId becomes an empty string, and the dialog gets today's date
                // formatted as yyyy-MM-dd.
                SleepRecordDialog.newInstance(babyId ?: "", DateFormatUtils.date2string(Date(), "yyyy-MM-dd")).show(activity, childFragmentManager, "SleepRecordDialog")
            }
            "eating" -> {
                BabySensorsUtils.app_click_button("add_baby_diet")
                // Milk entry has two steps: the type chosen in this dialog goes to
                // showRecordDialog through the listener.
                BabyMilkTypeDialog.newInstance()
                        .setListener(object : OnMilkTypeSelectListener {
                            override fun selectType(type: String) {
                                showRecordDialog(type)
                            }
                        })
                        .show(activity, childFragmentManager, "BabyMilkTypeDialog")
            }
            "diaper" -> {
                BabySensorsUtils.app_click_button("add_baby_diapers")
                toRecordBabyDiaperActivity()
            }
            "complementary_food" -> {
                BabySensorsUtils.app_click_button("add_baby_food")
                toRecordBabyFoodActivity()
            }

        }
    }

    private fun showRecordDialog(type: String) {
        // Opens the milk record dialog for the chosen type, dated today. Unlike the sleep dialog,
        // it is shown with the fragment manager alone, without the activity.
        BabyMilkRecordDialog.getInstance(type, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))
                .show(childFragmentManager, "SleepRecordDialog")
    }
}
