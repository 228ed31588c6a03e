/*
 * Shows a period summary screen with a history list and a status card, both filled from repository
 * calls and reloaded when a refresh event arrives. onViewCreated registers on EventBus, wires the
 * views, then calls getPeriodRecord. A successful record load chains into setPeriodStatus, which
 * either shows an empty state or hands off to setPeriodIVStatus. The items list is shared with the
 * adapter. Subscriptions are tied to the fragment through addToOwner.
 */
package com.veldatia.tools_library.period_record.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.tools_library.period_record.ui.activity.MoonMainActivityV2
import com.veldatia.tools_library.period_record.ui.adapter.PeriodHistoryVBV2
import com.veldatia.tools_library.period_record.ui.dialog.showUpdateConflictDialog
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.BrowserUrl
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.app.tools.menstruation.entity.LatestPeriod
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity

import de.greenrobot.event.EventBus

import java.util.Date

import kotlinx.android.synthetic.main.frag_moon_summary_v2.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MoonSummaryFragmentV2 : BaseFragment() {

    /**
     * The adapter reads this list by reference, so the list is changed in place and the adapter is
     * notified afterwards.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.frag_moon_summary_v2, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The matching unregister is in onDestroy. While registered, onEventMainThread is called
        // on the main thread for each posted PeriodRefreshEvent.
        EventBus.getDefault().register(this)
        initView()
        getPeriodRecord()
    }

    private fun initView() {
        this.ll_period_history?.visibility = View.GONE
        this.rv_period_history?.layoutManager = LinearLayoutManager(activity)
        this.rv_period_history?.adapter = multiTypeAdapter
        // Each PeriodRecordData item in items is rendered by PeriodHistoryVBV2.
        multiTypeAdapter.register(PeriodRecordResponse.PeriodRecordData::class.java, PeriodHistoryVBV2())
        this.tv_more_history?.setOnAvoidMultipleClickListener {
            toCommonBrowserActivity("", BrowserUrl.BREED_PERIOD_RECORD_HISTORY, ContextCompat.getColor(context, R.color.moon_main_color))
            SensorsApi.app_click_button("more_record")
        }
        this.sbt_record?.setOnAvoidMultipleClickListener {
            // The tab switch only happens when the host is MoonMainActivityV2. In any other host
            // the click does nothing.
            if (activity is MoonMainActivityV2) {
                (activity as MoonMainActivityV2).toTab(1)
            }
        }
    }

    private fun getPeriodRecord() {
        RecordRepository.getPeriodRecordList("home", 1, true)
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe({
                    dismissLoading()
                    it?.let {
                        if (it.has_conflict) {
                            // The dialog only shows while the stored flag allows it. The flag is
                            // then cleared, so later loads with a conflict skip the dialog.
                            if (UserRepository.hasShowUpdateConflictDialog()) {
                                showUpdateConflictDialog(activity, it.has_conflict)
                                UserRepository.showUpdateConflictDialog(false)
                            }
                        }
                        // An empty list only hides the section. The old items stay in the adapter.
                        if (it.mc_periods.size == 0) {
                            ll_period_history?.visibility = View.GONE
                        } else {
                            ll_period_history?.visibility = View.VISIBLE
                            items.clear()
                            items.addAll(it.mc_periods)
                            multiTypeAdapter.notifyDataSetChanged()
                        }
                        // The status card is refreshed only after a successful record load. On an
                        // error, only the loading indicator is dismissed.
                        setPeriodStatus()
                    }
                }, HttpErrorConsumer {
                    dismissLoading()
                }).addToOwner(this)
    }


    private fun setPeriodStatus() {
        HealthyRepository.lastestPeriods()
                .subscribe({
                    // With no predicted start, the card shows an empty state: count 0, the empty
                    // icon and the cycle length.
                    if (TextUtils.isEmpty(it.mc_latest.next_predict_start_on)) {
                        tv_period_status_title?.text = "距离下次"
                        tv_sugar_count?.text = "0"
                        iv_period_status?.setImageResource(R.drawable.ic_period_status_empty)
                        tv_period_cycle_day?.text = String.format(AppBuild.getApplication().getString(R.string.moon_period_cycle), it.mc_summary.cycle)
                    } else {
                        setPeriodIVStatus(it)
                    }
                }, HttpErrorConsumer()).addToOwner(this)
    }


    private fun setPeriodIVStatus(it: LatestPeriod) {
        // The stage picks the icon. For stages other than "mc", the title and count are
        // overwritten further down.
        when (it.mc_current_stage) {
            //怀孕
            "pregnancy" ->
                iv_period_status?.setImageResource(R.drawable.ic_period_status_three)
        //月经期Mc
            "mc" -> {
                tv_period_status_title?.text = "月经期"
                // The day of the period is counted inclusively. If the start is two days before
                // today, the count is 2 + 1 = 3.
                tv_sugar_count?.text = (Math.abs(DateFormatUtils.countDay(it.mc_latest.start_on, DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD))) + 1).toString()
                iv_period_status?.setImageResource(R.drawable.ic_period_status_one)
            }
            else -> {
                val dif = Math.abs(DateFormatUtils.countDay(it.mc_latest.next_predict_start_on, DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD)))
                // The icon depends on the distance from half the cycle. With a cycle of 28 the
                // threshold is 14, so 20 days away gives icon two and 10 days away gives icon
                // four.
                if (dif > (it.mc_summary.cycle / 2)) {
                    iv_period_status?.setImageResource(R.drawable.ic_period_status_two)
                } else {
                    iv_period_status?.setImageResource(R.drawable.ic_period_status_four)
                }
            }
        }

        // Pregnancy also takes this path, so its title and count come from the predicted start.
        if (it.mc_current_stage != "mc") {
            // The predicted date is parsed as the start of that day. On the predicted day itself
            // the current time is already later, so the status reads as delayed.
            if (TimeUtils.getRealTimeNow() < DateFormatUtils.string2date(it.mc_latest.next_predict_start_on, DateFormatUtils.YYYY_MM_DD).time) {
                tv_period_status_title?.text = "距离下次"
                tv_sugar_count?.text = Math.abs(DateFormatUtils.countDay(it.mc_latest.next_predict_start_on, DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD))).toString()
            } else {
                tv_period_status_title?.text = "已延迟"
                tv_sugar_count?.text = (Math.abs(DateFormatUtils.countDay(it.mc_latest.next_predict_start_on, DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD))) + 1).toString()
                // A delay always uses icon four and replaces the icon chosen above. A day
                // difference of 0 is shown as 1.
                iv_period_status?.setImageResource(R.drawable.ic_period_status_four)
            }
        }
        // The cycle-length text is set for every stage.
        tv_period_cycle_day?.text = String.format(AppBuild.getApplication().getString(R.string.moon_period_cycle), it.mc_summary.cycle)
    }

    fun onEventMainThread(event: PeriodRefreshEvent) {
        // A refresh event re-runs the whole load chain, including the conflict check and the
        // status request.
        getPeriodRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this call the bus would keep calling this fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
