/*
 * Binds each SleepRestModel to a calendar row and wires its tap and long-press actions, switching
 * on item.type between "sleep" and "rest". A tap opens the daily sleep screen for sleep entries or
 * the rest-time dialog for rest entries, using the context and childFragmentManager held by the
 * binder. A long press asks for confirmation, then deletes the record through an Rx call for rest
 * or a coroutine in coroutineSupport for sleep, and sends success events through EventBusManager.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.veldatia.tools_library.sleep_record.entity.SleepRestModel
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectRestTimeDialog
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.net.repository.RecordRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.functions.Action
import kotlinx.coroutines.launch
import me.drakeet.multitype.ItemViewBinder

class SleepRecordVB(
        val coroutineSupport: CoroutineSupport,
        val context: Context,
        val childFragmentManager: FragmentManager
) : ItemViewBinder<SleepRestModel, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_record, parent, false))
    }

    /**
     * SetTextI18n is suppressed because the time range is built by string concatenation; each end
     * is reparsed from yyyy-MM-dd'T'HH:mm:ss to HH:mm, so a start_on ending T23:10:00 and an
     * end_on ending T07:05:00 make the row read 23:10~07:05.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepRestModel) {
        //状态
        val statusLogo = holder.getView(R.id.iv_status) as ImageView?
        statusLogo?.setImageResource(if (item.type == "sleep") R.drawable.ic_sleep_calendar_logo else R.drawable.ic_rest_calendar_logo)

        // Only rest entries show the edit icon; every other type, including "sleep", hides it.
        val editLogo = holder.getView(R.id.iv_edit) as ImageView?
        editLogo?.setVisible(item.type == "rest")
        //累积时长
        val tvSleepTime = holder.getView(R.id.tv_sleep_time) as TextView?
        tvSleepTime?.text = DateFormatUtils.minuteToString(item.total_duration)
        //具体起床时间
        val tvSleepGetupTime = holder.getView(R.id.tv_sleep_getup_time) as TextView?
        tvSleepGetupTime?.text =
                DateFormatUtils.string2String(item.start_on, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm") +
                        "~" +
                        DateFormatUtils.string2String(item.end_on, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

        //跳转
        holder.itemView.setOnAvoidMultipleClickListener {
            // Any type other than "sleep" takes the rest branch.
            if (item.type == "sleep") {
                SleepSensorsUtils.app_view_sleep_daily()
                SleepRouter.toSleepDailyActivity(item.id)
            } else {
                // string2date can yield null, and then the dialog receives a null time instead of
                // the record day's milliseconds.
                val date = DateFormatUtils.string2date(item.record_on, "yyyy-MM-dd")
                // The cast to RestData throws ClassCastException for a model that is not a
                // RestData.
                val timeDialog = SelectRestTimeDialog.newInstance(date?.time, item as RestData)
                // The safe cast gives null when the binder's context is not an Activity.
                timeDialog.show(context as? Activity, childFragmentManager)
            }
        }

        // The confirmation dialog is built from the pressed view's context, not the binder's
        // context.
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        if (item.type == "rest") {
                            // Rest deletion is an Rx call: only a successful completion sends
                            // sleep_record_success, and failures go to HttpErrorConsumer.
                            RecordRepository
                                    .deleteSleepNaps(item.id)
                                    .subscribe(Action {
                                        EventBusManager.sendEvent(context, "sleep_record_success", true)
                                    }, HttpErrorConsumer())
                        } else {
                            // Sleep deletion suspends inside coroutineSupport; both events are
                            // sent only after deletePoopRecord returns, and any Exception is
                            // handled and printed instead of propagating.
                            coroutineSupport.launch {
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
                        // Tracking runs as soon as the delete has been started, without waiting
                        // for it to finish.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            // Returning true consumes the long press, so the ordinary click handler does not also
            // fire.
            return@setOnLongClickListener true
        }
    }
}
