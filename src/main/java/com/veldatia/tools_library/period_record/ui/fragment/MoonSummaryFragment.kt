/*
 * Shows a period-tracking summary screen. When the view is created, it registers on the EventBus,
 * sets up the history list and buttons, and then loads recent records. A successful load fills the
 * history list and then chains into setPeriodStatus. That call fetches the latest period and
 * either shows an empty placeholder or passes the result to setPeriodIVStatus, which picks the
 * title, day count and illustration. A PeriodRefreshEvent reruns the whole load, and every network
 * subscription is tied to the fragment through addToOwner.
 */
package com.veldatia.tools_library.period_record.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.allen.library.SuperButton
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.toMoonHistoryRecordActivity
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.tools_library.period_record.ui.appClickButton
import com.veldatia.tools_library.period_record.ui.activity.MoonMainActivity
import com.veldatia.tools_library.period_record.ui.adapter.PeriodHistoryVB
import com.veldatia.tools_library.period_record.ui.dialog.showUpdateConflictDialog
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.app.tools.menstruation.entity.LatestPeriod
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class MoonSummaryFragment : BaseFragment() {
  /**
   * Backing list for multiTypeAdapter; it is cleared and refilled on each load that returns at
   * least one record.
   */
  private val items = Items()
  private val multiTypeAdapter = MultiTypeAdapter(items)


  override fun onCreateView(
      inflater: LayoutInflater?,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater?.inflate(R.layout.frag_moon_summary, container, false)
  }

  override fun onViewCreated(
      view: View?,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // EventBus delivers PeriodRefreshEvent to onEventMainThread below, which runs on the main
    // thread; registration relies on this class declaring that handler.
    EventBus.getDefault()
        .register(this)
    initView()
    getPeriodRecord()
  }

  private fun initView() {
    // Starts hidden and becomes visible only after a load returns a non-empty mc_periods.
    view!!.findViewById<LinearLayout>(R.id.ll_period_history)?.run {
      visibility = View.GONE
    }
    view!!.findViewById<RecyclerView>(R.id.rv_period_history)?.run {
      layoutManager = LinearLayoutManager(activity)
    }
    view!!.findViewById<RecyclerView>(R.id.rv_period_history)?.run {
      adapter = multiTypeAdapter
    }
    // Only PeriodRecordData items have a binder, so items must hold nothing else.
    multiTypeAdapter.register(PeriodRecordResponse.PeriodRecordData::class.java, PeriodHistoryVB())
    view!!.findViewById<TextView>(R.id.tv_more_history)
        ?.setOnAvoidMultipleClickListener {
          toMoonHistoryRecordActivity()
          appClickButton("more_record")
        }
    // The click switches the host to tab 1 only when the host is a MoonMainActivity; otherwise it
    // does nothing.
    view!!.findViewById<SuperButton>(R.id.sbt_record)
        ?.setOnAvoidMultipleClickListener {
          (activity as? MoonMainActivity)?.toTab(1)
        }

  }

  private fun getPeriodRecord() {
    // The loading indicator appears on subscribe and is dismissed on both the success and error
    // paths.
    RecordRepository.getPeriodRecordList("home", 1, true)
        .doOnSubscribe { showLoading() }
        .subscribe({
          dismissLoading()
          it?.let {
            // After the dialog is shown the flag is set to false, so later loads skip it while
            // hasShowUpdateConflictDialog reports that flag.
            if (it.has_conflict && UserRepository.hasShowUpdateConflictDialog()) {
              showUpdateConflictDialog(activity, it.has_conflict)
              UserRepository.showUpdateConflictDialog(false)
            }
            // An empty result only hides the section; the old items stay in the adapter, and the
            // status below is still refreshed.
            if (it.mc_periods.size == 0) {
              view!!.findViewById<LinearLayout>(R.id.ll_period_history)?.run {
                visibility = View.GONE
              }
            } else {
              view!!.findViewById<LinearLayout>(R.id.ll_period_history)?.run {
                visibility = View.VISIBLE
              }
              items.run {
                clear()
                addAll(it.mc_periods)
              }
              multiTypeAdapter.notifyDataSetChanged()
            }
            // The status is refreshed only after a non-null record response; on error the status
            // views keep their previous content.
            setPeriodStatus()
          }
        }, HttpErrorConsumer {
          dismissLoading()
        })
        .addToOwner(this)

  }

  private fun setPeriodStatus() {
    HealthyRepository.lastestPeriods()
        .subscribe({ latest ->
          if (TextUtils.isEmpty(latest.mc_latest.next_predict_start_on)) {
            view!!.findViewById<TextView>(R.id.tv_period_status_title)
                ?.run {
                  text = "距离下次"
                }
            view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.run {
              text = "0"
            }
            view!!.findViewById<ImageView>(R.id.iv_period_status)?.run {
              setImageResource(R.drawable.ic_period_status_empty)
            }
            view!!.findViewById<TextView>(R.id.tv_period_cycle_day)?.run {
              text = String.format(
                  AppBuild.getApplication()
                      .getString(R.string.moon_period_cycle), latest.mc_summary.cycle
              )
            }
          } else {
            setPeriodIVStatus(latest)
          }
        }, HttpErrorConsumer())
        .addToOwner(this)
  }

  /**
   * 1、是否有月经，

  有月经时间段，是月经期
  没有月经时间段，时间差abs(预测月经时间-当前时间)>周期的一半时，是准备经期
  准备经期时，预测时间>当前时间，则距离下次还有XX天，并显示对应的颜色,与插图
  准备经期时，预测时间<当前时间，则已延迟XX天，并显示对应的颜色，与插图
  非准备经期，则是安全期
  2、其他状态都是准备经期，怀孕状态是准备怀孕期

   */
  private fun setPeriodIVStatus(latestPeriod: LatestPeriod) {
    // The stage chooses the illustration here; for every stage except "mc", the title and count
    // are set afterward from the predicted date.
    val currentStage = latestPeriod.mc_current_stage
    when (currentStage) {
      "mc" -> {
        //月经期
        view!!.findViewById<TextView>(R.id.tv_period_status_title)
            ?.run {
              text = "月经期"
            }
        view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.run {
          // Shows the day of the period counting the start day: a countDay gap of 3 from start_on
          // to today displays 4.
          text = (Math.abs(
              DateFormatUtils.countDay(
                  latestPeriod.mc_latest.start_on,
                  DateFormatUtils.date2string(
                      Date(),
                      DateFormatUtils.YYYY_MM_DD
                  )
              )
          ) + 1).toString()
        }
        view!!.findViewById<ImageView>(R.id.iv_period_status)?.run {
          setImageResource(R.drawable.ic_period_status_one)
        }
      }
      "pregnancy" -> {
        // Only the image is set here; the block below supplies the title and count, and it
        // switches the image to four once the predicted date has passed.
        view!!.findViewById<ImageView>(R.id.iv_period_status)?.run {
          setImageResource(R.drawable.ic_period_status_three)
        }
      }

      else -> {

        //abs(预测时间-当前时间)> 周期的一半，是准备开始的日子

        val countDay = Math.abs(
            DateFormatUtils.countDay(
                latestPeriod.mc_latest.next_predict_start_on,
                DateFormatUtils.date2string(
                    Date(),
                    DateFormatUtils.YYYY_MM_DD
                )
            )
        )
        // Integer division against the absolute gap, so a date before or after today counts the
        // same. With cycle 28 the threshold is 14: a gap of 15 picks image two, and 14 picks four.
        if (countDay > latestPeriod.mc_summary.cycle / 2) {
          //准备经期，根据后续月经判断当前延迟还是预测状态
          view!!.findViewById<ImageView>(R.id.iv_period_status)?.run {
            setImageResource(R.drawable.ic_period_status_two)
          }
        } else {
          view!!.findViewById<ImageView>(R.id.iv_period_status)?.run {
            setImageResource(R.drawable.ic_period_status_four)
          }
        }

      }
    }
    // This also applies to "pregnancy", so that stage gets the same countdown or delay text as the
    // others.
    if (latestPeriod.mc_current_stage != "mc") {
      //非经期期间设置状态
      val nowTime = TimeUtils.getRealTimeNow()
      val string2date =
        DateFormatUtils.string2date(
            latestPeriod.mc_latest.next_predict_start_on,
            DateFormatUtils.YYYY_MM_DD
        )
      // Compares the current time in millis with the parsed predicted date. If that date parses to
      // the start of its day, the predicted day itself already takes the delay branch and shows a
      // gap of 0 plus 1, which is 1.
      if (nowTime < string2date.time) {
        //设置预测状态
        view!!.findViewById<TextView>(R.id.tv_period_status_title)
            ?.run {
              text = "距离下次"
            }
        view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.run {
          // No +1 here: a prediction 5 days away displays 5.
          text = Math.abs(
              DateFormatUtils.countDay(
                  latestPeriod.mc_latest.next_predict_start_on,
                  DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD)
              )
          )
              .toString()
        }
      } else {
        //当前时间对比预测月经的时间，差值是延迟天数
        view!!.findViewById<TextView>(R.id.tv_period_status_title)
            ?.run {
              text = "已延迟"
            }
        view!!.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count)?.run {
          text = (Math.abs(
              DateFormatUtils.countDay(
                  latestPeriod.mc_latest.next_predict_start_on,
                  DateFormatUtils.date2string(
                      Date(),
                      DateFormatUtils.YYYY_MM_DD
                  )
              )
          ) + 1).toString()
        }
        // In the delay branch the image is always four, which replaces image two if the when block
        // chose it.
        view!!.findViewById<ImageView>(R.id.iv_period_status)?.run {
          setImageResource(R.drawable.ic_period_status_four)
        }
      }
    }

    // The cycle length is written whatever the stage, using the moon_period_cycle format string.
    view!!.findViewById<TextView>(R.id.tv_period_cycle_day)?.run {
      text = String.format(
          AppBuild.getApplication()
              .getString(R.string.moon_period_cycle), latestPeriod.mc_summary.cycle
      )
    }
  }

  /**
   * Any refresh event reloads both the history list and the status.
   */
  fun onEventMainThread(event: PeriodRefreshEvent) {
    getPeriodRecord()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The unregister call pairs with the register in onViewCreated.
    EventBus.getDefault()
        .unregister(this)
  }

}
