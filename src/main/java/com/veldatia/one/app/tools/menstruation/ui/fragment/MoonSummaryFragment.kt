/*
 * Shows a summary screen for period tracking: a list of recent period records and a status panel
 * with a stage icon, a title and a day count. When the view is created, the fragment subscribes to
 * refresh events, sets up the list, and loads the records. Each successful record load then
 * fetches the latest-period data, which fills the status panel. A PeriodRefreshEvent repeats the
 * same record-then-status sequence, so both panels refresh together.
 */
package com.veldatia.one.app.tools.menstruation.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.menstruation.ui.activity.MoonMainActivity
import com.veldatia.one.app.tools.menstruation.ui.viewbinder.PeriodHistoryVB
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.app.tools.menstruation.entity.LatestPeriod
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView
import com.veldatia.tools_library.period_record.ui.dialog.showUpdateConflictDialog
import com.belnofen.moon_library.entity.PeriodRefreshEvent
import com.veldatia.tools_library.period_record.toMoonHistoryRecordActivity
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class MoonSummaryFragment : BaseFragment() {

    /**
     * Backs multiTypeAdapter. It is cleared and refilled in place, so the adapter keeps pointing
     * at the same list.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        return inflater?.inflate(R.layout.frag_moon_summary, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroy, so PeriodRefreshEvent is
        // delivered to onEventMainThread while the fragment exists.
        EventBus.getDefault().register(this)
        initView()
        getPeriodRecord()
    }

    private fun initView() {
        // The history section stays hidden until a response arrives with at least one period.
        view?.findViewById<LinearLayout>(R.id.ll_period_history)?.visibility = View.GONE

        view?.findViewById<RecyclerView>(R.id.rv_period_history)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_period_history)?.adapter = multiTypeAdapter
        // Without this binder, PeriodRecordData items added in getPeriodRecord would have no view
        // type to render with.
        multiTypeAdapter.register(PeriodRecordResponse.PeriodRecordData::class.java, PeriodHistoryVB())

        view?.findViewById<TextView>(R.id.tv_more_history)?.setOnAvoidMultipleClickListener {
            toMoonHistoryRecordActivity()
            SensorsUtils.appClickButton("more_record")
        }

        view?.findViewById<SuperButton>(R.id.sbt_record)?.setOnAvoidMultipleClickListener {
            // The record button only switches tabs when the host is MoonMainActivity; in any other
            // host the click does nothing.
            if (activity is MoonMainActivity) {
                (activity as MoonMainActivity).toTab(1)
            }
        }
    }

    /**
     * Loads the records with the arguments "home", 1 and true, showing a loading indicator while
     * subscribed. It fills the history list and then chains into setPeriodStatus. On an error it
     * only dismisses the loading indicator, so the status panel is not updated.
     */
    private fun getPeriodRecord() {
        val disPos = RecordRepository.getPeriodRecordList("home", 1, true)
            .doOnSubscribe {
                showLoading()
            }.subscribe({
                dismissLoading()
                if (it != null) {

                    // The conflict dialog appears once: after it is shown, the stored flag is set
                    // to false, and this check then fails on later loads.
                    if (it.has_conflict == true && UserRepository.hasShowUpdateConflictDialog()) {
                        showUpdateConflictDialog(activity, it.has_conflict)
                        UserRepository.showUpdateConflictDialog(false)
                    }

                    // An empty list only hides the section; items is not cleared here.
                    if (it.mc_periods.size == 0) {
                        view?.findViewById<LinearLayout>(R.id.ll_period_history)?.visibility = View.GONE
                    } else {
                        view?.findViewById<LinearLayout>(R.id.ll_period_history)?.visibility = View.VISIBLE

                        items.clear()
                        items.addAll(it.mc_periods)
                        multiTypeAdapter.notifyDataSetChanged()
                    }
                    // Status is requested only after a non-null record response, so status
                    // rendering always follows the record load.
                    setPeriodStatus()
                }

            }, HttpErrorConsumer {
                dismissLoading()
            })
        // Ties the subscription to this fragment through addToOwner.
        disPos.addToOwner(this)
    }

    private fun setPeriodStatus() {
        val disPos = HealthyRepository.lastestPeriods().subscribe({ period ->
            if (TextUtils.isEmpty(period.mc_latest.next_predict_start_on)) {
                view?.findViewById<TextView>(R.id.tv_period_status_title)?.text = "距离下次"
                view?.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.text = "0"
                view?.findViewById<ImageView>(R.id.iv_period_status)?.setImageResource(R.drawable.ic_period_status_empty)
                view?.findViewById<TextView>(R.id.tv_period_cycle_day)?.text = String.format(MyApplication.getContext().getString(R.string.moon_period_cycle), period.mc_summary.cycle)
            } else {
                setPeriodIVStatus(period)
            }
        }, HttpErrorConsumer())
        disPos.addToOwner(this)
    }

    private fun setPeriodIVStatus(latestPeriod: LatestPeriod) {
        // The first pass picks the icon by stage. Outside "mc" and "pregnancy", the distance to
        // the predicted start is compared with half the cycle. For example, with a cycle of 28, 20
        // days away exceeds 14 and gives icon two, while 10 days away gives icon four.
        when (latestPeriod.mc_current_stage) {
            "mc" -> {
                view!!.findViewById<TextView>(R.id.tv_period_status_title)?.text = "月经期"
                // The count is the absolute day difference from the period start to today, plus
                // one, so the start day counts as day 1. A start two days ago shows 3.
                view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.text = (Math.abs(DateFormatUtils.countDay(latestPeriod.mc_latest.start_on, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))) + 1).toString()
                view!!.findViewById<ImageView>(R.id.iv_period_status)?.setImageResource(R.drawable.ic_period_status_one)
            }
            "pregnancy" -> {
                view!!.findViewById<ImageView>(R.id.iv_period_status)?.setImageResource(R.drawable.ic_period_status_three)
            }
            else -> {
                if (Math.abs(DateFormatUtils.countDay(latestPeriod.mc_latest.next_predict_start_on, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))) > latestPeriod.mc_summary.cycle / 2) {
                    view!!.findViewById<ImageView>(R.id.iv_period_status)?.setImageResource(R.drawable.ic_period_status_two)
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_period_status)?.setImageResource(R.drawable.ic_period_status_four)
                }
            }
        }

        // The second pass sets the title and count for every stage except "mc", including
        // "pregnancy". Its overdue branch overrides the icon chosen above with icon four.
        when (latestPeriod.mc_current_stage) {
            "mc" -> {
            }
            else -> {
                // Compares the current time with midnight of the predicted start date. Before that
                // moment the panel counts down; from that moment on it reports a delay.
                if (TimeUtils.getRealTimeNow() < DateFormatUtils.string2date(latestPeriod.mc_latest.next_predict_start_on, "yyyy-MM-dd").time) {
                    view!!.findViewById<TextView>(R.id.tv_period_status_title)?.text = "距离下次"
                    // A predicted start 5 days ahead shows 5. In the delayed branch the count adds
                    // 1, so 3 days past the prediction shows 4.
                    view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.text = Math.abs((DateFormatUtils.countDay(latestPeriod.mc_latest.next_predict_start_on, DateFormatUtils.date2string(Date(), "yyyy-MM-dd")))).toString()
                } else {
                    view!!.findViewById<TextView>(R.id.tv_period_status_title)?.text = "已延迟"
                    view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.text = (Math.abs(DateFormatUtils.countDay(latestPeriod.mc_latest.next_predict_start_on, DateFormatUtils.date2string(Date(), "yyyy-MM-dd"))) + 1).toString()
                    view!!.findViewById<ImageView>(R.id.iv_period_status)?.setImageResource(R.drawable.ic_period_status_four)
                }
            }
        }
        // The cycle length line is set for every stage.
        view!!.findViewById<TextView>(R.id.tv_period_cycle_day)?.text = String.format(MyApplication.getContext().getString(R.string.moon_period_cycle), latestPeriod.mc_summary.cycle)
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the reload may touch
     * views directly.
     */
    fun onEventMainThread(event: PeriodRefreshEvent) {
        getPeriodRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
