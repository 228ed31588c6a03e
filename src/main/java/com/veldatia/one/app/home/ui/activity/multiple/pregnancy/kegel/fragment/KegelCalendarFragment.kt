/*
 * Shows a month calendar of Kegel exercise records and, under it, the selected day's record list
 * and follow-up text, all loaded through KegelCalendarVm. The base calendar class drives the flow:
 * it calls updateBottomLayout and selectDay when a day is chosen, and initDataView to label the
 * months. This class keeps the shared items list behind the adapter and rebuilds it on each load.
 * LiveDataBus keys bring delete, edit, refresh and course-change signals, and delete and refresh
 * also post a KegelRecordRefreshEvent before reloading. Both manual entry and editing open
 * KegelHandRecordDialog for the selected day's date.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.fragment

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.gone
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.util.extensionfunc.visible
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.KegelRecordVb
import com.belnofen.common_library.jetpack.LiveDataBus
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view.KegelHandRecordDialog
import com.veldatia.tools_library.kegel_record.bean.KegelCalendarVm
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.model.pregnancy.KegelCalenderItem
import com.belnofen.common_library.model.pregnancy.KegelRecordRefreshEvent
import com.veldatia.tools_library.kegel_record.toKegelGuideActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

import de.greenrobot.event.EventBus

import java.util.Date

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class KegelCalendarFragment : BaseCalendarFragment<KegelCalendarVm>() {


    /**
     * Backing list for multiTypeAdapter, changed in place and followed by notifyDataSetChanged;
     * assigning a new list object would leave the adapter showing the old one.
     */
    private val items = Items()

    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter(items)

    /**
     * Looks the calendar up in the inflated view, so requireView throws if this runs before the
     * view exists or after it is destroyed.
     */
    override fun getCalendarView(): CalendarView? {
        return requireView().findViewById<CalendarView>(R.id.calendarView_kegel)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_layout_kegel_calendar
    }

    override fun providerVM(): Class<KegelCalendarVm> {
        return KegelCalendarVm::class.java
    }

    override fun initView() {
        super.initView()
        // Each tap logs a click event with its label before it navigates.
        requireView().findViewById<LinearLayout>(R.id.ll_kegel_guide)?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_cal_kegel("训练指导")
            toCommonBrowserActivity("", PregnancyUrlUtils.KegelTrainGuideUrl, Color.parseColor("#FF8E77"))
        }

        requireView().findViewById<SuperButton>(R.id.btn_follow_start)?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_cal_kegel("开始跟练")
            toKegelGuideActivity(isFirst = false)
        }

        requireView().findViewById<SuperButton>(R.id.btn_hand_start)?.setOnAvoidMultipleClickListener {
            showHandDialog()

        }

        // Nested scrolling is switched off for the list; the adapter and layout manager are set
        // here, and the item binder is registered just below.
        requireView().findViewById<RecyclerView>(R.id.rv_record_kegel_history)?.apply {
            this.setNestedScrollingEnabled(false)
            adapter = multiTypeAdapter
            layoutManager = LinearLayoutManager(this.context)
        }
        // Only KegelCalenderItem has a binder, so the view model must supply items of that type
        // alone.
        multiTypeAdapter.register(KegelCalenderItem::class.java, KegelRecordVb())

    }


    private fun showHandDialog() {
        PregnancySensorsUtils.app_click_cal_kegel("手动记录")
        // Formats the selected day as yyyy-MM-dd. With no selection it uses millisecond 0, which
        // is 1970-01-01 or the day before, depending on the device time zone.
        val time = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        val dialog = KegelHandRecordDialog.newInstance(time)
        dialog.show(activity.supportFragmentManager, "KegelHandRecordDialog")
    }


    override fun updateBottomLayout(calendar: Calendar?) {
        // The callback clears the list and refills it from the result, so records from the
        // previously chosen day are never mixed in.
        mVm.getData(calendar) {
            items.clear()
            items.addAll(it.items)
            multiTypeAdapter.notifyDataSetChanged()

            // The history header is shown only when the day has at least one record.
            requireView().findViewById<TextView>(R.id.rv_record_history)?.setVisible(!ListUtil.isEmpty(items))
            requireView().findViewById<TextView>(R.id.tv_follow_doc).let { tv ->
                tv.text = it.follow_doc
            }

        }
    }

    /**
     * Highlights the today button when the chosen day is today and greys it otherwise; the follow
     * section and its divider are hidden on today and shown on any other day.
     */
    override fun selectDay(isToday: Boolean) {
        requireView().findViewById<SuperButton>(R.id.bt_today)?.let {
            it.setTextColor(ContextCompat.getColor(it.context, if (isToday) R.color.common_color_FF8E77 else R.color.common_color_DFE0E5))
            it.setShapeStrokeColor(ContextCompat.getColor(it.context, if (isToday) R.color.common_color_FF8E77 else R.color.common_color_DFE0E5)).setUseShape()
        }

        if (isToday) {
            requireView().findViewById<LinearLayout>(R.id.ll_follow)?.gone()
            requireView().findViewById<View>(R.id.line_follow)?.gone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_follow)?.visible()
            requireView().findViewById<View>(R.id.line_follow)?.visible()
        }

    }

    override fun initDataView() {
        // Parses recordOn as yyyy-MM and shows it as yyyy年M月, so the month has no leading zero
        // (-03 becomes 3月).
        requireView().findViewById<TextView>(R.id.txt_date).also {
            it.text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    mVm.recordOn, "yyyy-MM"
                ),
                "yyyy年M月"
            )
        }
        // getYM moves recordOn back one month. The result is formatted to yyyy-MM and parsed
        // again, which drops any day or time part, and is then formatted for display.
        requireView().findViewById<TextView>(R.id.tv_previous_date).also {
            it.text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(mVm.recordOn, -1, "yyyy-MM"),
                        "yyyy-MM"
                    ), "yyyy-MM"
                ),
                "yyyy年M月"
            )
        }
        // Same round trip as the previous label, moved forward one month.
        requireView().findViewById<TextView>(R.id.tv_next_date).also {
            it.text = DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(mVm.recordOn, 1, "yyyy-MM"),
                        "yyyy-MM"
                    ), "yyyy-MM"
                ),
                "yyyy年M月"
            )
        }
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.rl_left)
            .setOnAvoidMultipleClickListener {
                requireView().findViewById<CalendarView>(R.id.calendarView_kegel)?.scrollToPre(true)
            }
        requireView().findViewById<RelativeLayout>(R.id.rl_right)
            .setOnAvoidMultipleClickListener {
                requireView().findViewById<CalendarView>(R.id.calendarView_kegel)
                    ?.scrollToNext(true)
            }
        requireView().findViewById<SuperButton>(R.id.bt_today)
            ?.setOnAvoidMultipleClickListener {
                requireView().findViewById<CalendarView>(R.id.calendarView_kegel)?.apply {
                    // Jumps to the current date without animation; the last argument asks the
                    // calendar to call its listeners, so the bottom layout updates as if the day
                    // had been tapped.
                    this.scrollToCalendar(curYear, curMonth, curDay, false, true)

                }
            }

        // The payload is the record id. These observers are tied to this fragment's lifecycle, so
        // they stop when it is destroyed.
        LiveDataBus.get().with("key_delete_kegel_item", Int::class.java)
            .observe(this, Observer {
                //用最新的数据做表格信息刷新
                mVm.deleteKegelItem(it) {
                    // Other screens are told to refresh first, then this calendar reloads.
                    EventBus.getDefault().post(KegelRecordRefreshEvent())
                    reloadData()
                }
            })
        LiveDataBus.get().with("update_kegel_item", KegelCalenderItem::class.java)
            .observe(this, Observer {
                // A null payload is ignored, and a failure to show the dialog is logged instead of
                // crashing the screen.
                try {
                    if (it != null) {
                        showHandRecordDialog(it)
                    }
                } catch (e: Exception) {
                    Log.e("KegelCalendarFragment", "Unable to open the record edit dialog", e)
                }
            })
        //刷新日历
        LiveDataBus.get().with("key_refresh_kegel_calendar", Boolean::class.java)
            .observe(this, Observer {
                // Handled the same way as a delete: post the refresh event, then reload.
                EventBus.getDefault().post(KegelRecordRefreshEvent())
                reloadData()

            })
        //课程状态改变
        LiveDataBus.get().with("key_kegel_course_change", Boolean::class.java)
            .observe(this, Observer {
                // A course change reloads only this calendar and posts no refresh event.
                reloadData()
            })
    }


    private fun showHandRecordDialog(bean: KegelCalenderItem) {
        val time = DateFormatUtils.date2string(Date(mSelectCalendar?.timeInMillis ?: 0L), "yyyy-MM-dd")
        // Converts the record time from yyyy-MM-dd HH:mm:ss to HH:mm for the dialog.
        val hourTime = DateFormatUtils.string2String(bean.processed_at, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        // Splits the duration in seconds into minutes and seconds: 125 gives 2 and 5. toInt cuts
        // off any fraction first.
        val minute = bean.duration.toInt() / 60
        val second = bean.duration.toInt() % 60
        // Unlike showHandDialog, this passes the existing values and the record id, so the dialog
        // opens already filled in for that record.
        val dialog = KegelHandRecordDialog.newInstance(time, hourTime, minute, second, bean.id)
        dialog.show(activity.supportFragmentManager, "KegelHandRecordDialog")
    }
}
