/*
 * Shows a month calendar of Kegel training records, with the records of one chosen day listed
 * beneath it, on top of BaseCalendarFragment, which supplies mVm, mSelectCalendar and reloadData.
 * updateBottomLayout asks the view model for a day's data and refills the shared items list that
 * multiTypeAdapter renders. The buttons open a guide page, a follow-along screen, or the manual
 * record dialog for the selected date. LiveDataBus channels for delete, edit, refresh and course
 * change trigger reloadData. Delete and refresh also post a KegelRecordRefreshEvent on EventBus,
 * so other subscribers can update too.
 */
package com.veldatia.tools_library.kegel_record.ui.fragment

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.allen.library.SuperButton
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.gone
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.util.extensionfunc.visible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.kegel_record.toKegelGuideActivity
import com.veldatia.tools_library.kegel_record.bean.KegelCalendarVm
import com.veldatia.tools_library.kegel_record.ui.adapter.KegelRecordVb
import com.veldatia.tools_library.kegel_record.ui.dialog.KegelHandRecordDialog
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.KegelCalenderItem
import com.belnofen.common_library.model.pregnancy.KegelRecordRefreshEvent
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class KegelCalendarFragment : BaseCalendarFragment<KegelCalendarVm>() {

    /**
     * The one backing list handed to multiTypeAdapter. It is only cleared and refilled in place,
     * so the adapter always sees the same list object.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_layout_kegel_calendar
    }

    override fun getCalendarView(): CalendarView? {
        // The view!! calls here and below throw a NullPointerException if they run before the
        // fragment's view exists or after it is destroyed.
        return view!!.findViewById(R.id.calendarView_kegel)
    }

    override fun providerVM(): Class<KegelCalendarVm> {
        return KegelCalendarVm::class.java
    }

    override fun initView() {
        super.initView()
        view!!.findViewById<LinearLayout>(R.id.ll_kegel_guide)?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_cal_kegel("训练指导")
            toCommonBrowserActivity("", PregnancyUrlUtils.KegelTrainGuideUrl, Color.parseColor("#FF8E77"))
        }
        view!!.findViewById<SuperButton>(R.id.btn_follow_start)
            ?.setOnAvoidMultipleClickListener {
                PregnancySensorsUtils.app_click_cal_kegel("开始跟练")
                toKegelGuideActivity(isFirst = false)
            }
        view!!.findViewById<SuperButton>(R.id.btn_hand_start)?.setOnAvoidMultipleClickListener {
            showHandDialog()
        }

        view!!.findViewById<RecyclerView>(R.id.rv_record_kegel_history)?.apply {
            isNestedScrollingEnabled = false
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(context)
        }
        // KegelRecordVb is the only binder registered, so every element placed in items must be a
        // KegelCalenderItem for the adapter to bind it.
        multiTypeAdapter.register(KegelCalenderItem::class.java, KegelRecordVb())
    }

    private fun showHandDialog() {
        PregnancySensorsUtils.app_click_cal_kegel("手动记录")
        // With no selected day, mSelectCalendar is null and the time falls back to 0 ms. The
        // dialog then gets the epoch day, formatted in the device's time zone.
        val date = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        KegelHandRecordDialog.newInstance(date).show(requireActivity().supportFragmentManager, "KegelHandRecordDialog")
    }

    override fun updateBottomLayout(calendar: Calendar?) {
        // The callback swaps the whole list, so the earlier day's records never mix with the new
        // ones.
        mVm.getData(calendar) { rsp ->
            items.clear()
            items.addAll(rsp.items)
            multiTypeAdapter.notifyDataSetChanged()

            // The history header is shown only when the refilled list has at least one record.
            view!!.findViewById<TextView>(R.id.rv_record_history)
                ?.setVisible(!ListUtil.isEmpty(items))
            // Unlike the lookups above, this uses no safe call, so a layout without tv_follow_doc
            // throws here.
            view!!.findViewById<TextView>(R.id.tv_follow_doc).text = rsp.follow_doc
        }
    }

    /**
     * On today, the today button gets the accent colour for both text and stroke, and the follow
     * section and its divider are hidden. On any other day the button turns grey and the section
     * is shown.
     */
    override fun selectDay(isToday: Boolean) {
        view!!.findViewById<SuperButton>(R.id.bt_today)?.apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isToday) R.color.common_color_FF8E77 else R.color.common_color_DFE0E5
                )
            )
            setShapeStrokeColor(
                ContextCompat.getColor(
                    context,
                    if (isToday) R.color.common_color_FF8E77 else R.color.common_color_DFE0E5
                )
            ).setUseShape()
        }
        if (isToday) {
            view!!.findViewById<LinearLayout>(R.id.ll_follow)?.gone()
            view!!.findViewById<View>(R.id.line_follow)?.gone()
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_follow)?.visible()
            view!!.findViewById<View>(R.id.line_follow)?.visible()
        }
    }

    override fun initDataView() {
        // recordOn is parsed as yyyy-MM and shown as the year, 年, the month without a leading
        // zero, then 月.
        view!!.findViewById<TextView>(R.id.txt_date).text =
            DateFormatUtils.date2string(DateFormatUtils.string2date(mVm.recordOn, "yyyy-MM"), "yyyy年M月")
        // getYM shifts recordOn by -1 month. The result is formatted to yyyy-MM, parsed back and
        // then formatted for display, the same way as the current month above it.
        view!!.findViewById<TextView>(R.id.tv_previous_date).text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(DateFormatUtils.getYM(mVm.recordOn, -1, "yyyy-MM"), "yyyy-MM"),
                    "yyyy-MM"
                ),
                "yyyy年M月"
            )
        // Same chain as the previous label, with a +1 month offset.
        view!!.findViewById<TextView>(R.id.tv_next_date).text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(DateFormatUtils.getYM(mVm.recordOn, 1, "yyyy-MM"), "yyyy-MM"),
                    "yyyy-MM"
                ),
                "yyyy年M月"
            )
    }

    override fun initListener() {
        view!!.findViewById<RelativeLayout>(R.id.rl_left)
            .setOnAvoidMultipleClickListener {
                view!!.findViewById<CalendarView>(R.id.calendarView_kegel)?.scrollToPre(true)
            }
        view!!.findViewById<RelativeLayout>(R.id.rl_right)
            .setOnAvoidMultipleClickListener {
                view!!.findViewById<CalendarView>(R.id.calendarView_kegel)?.scrollToNext(true)
            }
        view!!.findViewById<SuperButton>(R.id.bt_today)
            ?.setOnAvoidMultipleClickListener {
                // Jumps to the calendar's own current year, month and day, so this button always
                // returns to today, whatever month is showing.
                view!!.findViewById<CalendarView>(R.id.calendarView_kegel)?.let { calendarView ->
                    view!!.findViewById<CalendarView>(R.id.calendarView_kegel)
                        ?.scrollToCalendar(calendarView.curYear, calendarView.curMonth, calendarView.curDay, false, true)
                }
            }

        // The payload is the id of the record to delete. Only after the view model reports the
        // delete does this post the refresh event and reload the calendar.
        LiveDataBus.get().with("key_delete_kegel_item", Int::class.java).observe(this) {
            mVm.deleteKegelItem(it) {
                EventBus.getDefault()
                    .post(KegelRecordRefreshEvent())
                reloadData()
            }
        }
        LiveDataBus.get().with("update_kegel_item", KegelCalenderItem::class.java)
            .observe(this) {
                // A null payload is ignored. A failure while building or showing the edit dialog
                // is logged rather than crashing the fragment.
                it?.run {
                    try {
                        showHandRecordDialog(this)
                    } catch (e: Exception) {
                        Log.e("KegelCalendarFragment", "Unable to open the record edit dialog", e)
                    }
                }
            }
        // The Boolean value is ignored. Any message here triggers both the EventBus refresh and a
        // reload.
        LiveDataBus.get().with("key_refresh_kegel_calendar", Boolean::class.java).observe(this) {
            EventBus.getDefault()
                .post(KegelRecordRefreshEvent())
            reloadData()
        }

        // A course change only reloads this fragment and posts no EventBus event.
        LiveDataBus.get().with("key_kegel_course_change", Boolean::class.java).observe(this) {
            reloadData()
        }

    }

    private fun showHandRecordDialog(bean: KegelCalenderItem) {
        // Uses the same epoch fallback as showHandDialog when no day is selected.
        val date = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        val time =
            DateFormatUtils.string2String(bean.processed_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        KegelHandRecordDialog.newInstance(
            date,
            time,
            bean.duration.toInt() / 60,
            bean.duration.toInt() % 60,
            bean.id
        ).show(requireActivity().supportFragmentManager, "KegelHandRecordDialog")
    }

}
