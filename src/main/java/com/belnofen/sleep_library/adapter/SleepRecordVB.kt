/*
 * Binds sleep and rest records to rows of a multitype RecyclerView list, where the record's type
 * string decides the icon, whether the edit icon shows, what a tap does and how a delete runs. A
 * tap on a "sleep" record logs an analytics event and routes to the daily page by id; any other
 * type opens the rest-time dialog through the given childFragmentManager. A long press deletes
 * through RecordRepository and then sends event-bus events so other screens can refresh.
 */
package com.belnofen.sleep_library.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.http.handleError
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.model.SleepRestModel
import com.belnofen.sleep_library.utils.SleepRouter
import com.belnofen.sleep_library.utils.SleepSensorsUtils
import com.belnofen.sleep_library.widget.SelectRestTimeDialog
import kotlinx.coroutines.launch
import me.drakeet.multitype.ItemViewBinder

/**
 * coroutineSupport scopes the non-rest delete, and context is the sender for the rest-delete
 * event.
 */
class SleepRecordVB(val coroutineSupport: CoroutineSupport,
        val context: Context,
        val childFragmentManager: FragmentManager) : ItemViewBinder<SleepRestModel, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_record, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepRestModel) {
        holder.getView<ImageView>(R.id.iv_status)?.setImageResource(
                if (item.type == "sleep") R.drawable.ic_sleep_calendar_logo else
                    R.drawable.ic_rest_calendar_logo)
        // Only "rest" rows show the edit icon, matching the tap branch that opens the editing
        // dialog.
        holder.getView<ImageView>(R.id.iv_edit)?.setVisible(item.type == "rest")
        holder.getView<TextView>(R.id.tv_sleep_time)?.text = DateFormatUtils.minuteToString(item.total_duration)
        // Both timestamps are reformatted to clock time and joined, so a record from 23:10 to
        // 07:05 reads "23:10~07:05".
        holder.getView<TextView>(R.id.tv_sleep_getup_time)?.text = DateFormatUtils.string2String(
                item.start_on, "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm") + "~" + DateFormatUtils.string2String(item.end_on, "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm")
        holder.itemView.setOnAvoidMultipleClickListener {
            if (item.type == "sleep") {
                SleepSensorsUtils.app_view_sleep_daily()
                SleepRouter.toSleepDailyActivity(item.id)
            } else {
                // record_on is parsed as a day, and its epoch millis go to the dialog; if parsing
                // yields null, null is passed.
                val date = DateFormatUtils.string2date(item.record_on, "yyyy-MM-dd")
                SelectRestTimeDialog.newInstance(date?.time, item as RestData).show(childFragmentManager)
            }
        }
        // Long press asks for confirmation, then deletes the record
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { _, _ ->
                        if (item.type == "rest") {
                            // The rest delete uses a subscribe callback with HttpErrorConsumer for
                            // failures, so no coroutine is needed here.
                            RecordRepository.deleteSleepNaps(item.id).subscribe({
                                EventBusManager.sendEvent(context, "sleep_record_success", true)
                            }, HttpErrorConsumer())
                        } else coroutineSupport.launch {
                            // Both events are sent only after the delete call returns; any
                            // exception skips them and goes to handleError.
                            try {
                                RecordRepository.deletePoopRecord(item.id)
                                EventBusManager.sendEvent(holder.itemView.context, "sleep_notes_success", true)
                                EventBusManager.sendEvent(holder.itemView.context, "sleep_record_success", true)
                            } catch (e: Exception) {
                                e.handleError()
                                e.printStackTrace()
                            }
                        }
                    }
                    .setNegativeButton("不了", null)
                    .show()
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            true
        }
    }
}
