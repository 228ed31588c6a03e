/*
 * Renders the home-screen steps card: today's step count, a seven-point graph of recent step
 * values in thousands, and a prompt shown when step counting is off. bindEvent reads the
 * step-counting preference, applies it through refreshView, registers on EventBus and fills the
 * views from bean. StepModel events update the live step count, and EditSportStep events re-read
 * the preference and restyle the card. A tap opens the step settings screen when counting is off.
 * When it is on, a tap toggles the delete checkbox in edit mode or starts StepCounterService and
 * opens the step record screen.
 */
package com.veldatia.one.home.lego.healthlego

import android.content.Intent
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.pedometer.StepModel
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.veldatia.one.app.tools.step.ui.activity.StepSettingActivity
import com.veldatia.one.pedometer.manager.StepManagerProxy
import com.veldatia.one.datalayer.database.StepsPreference
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.event.EditSportStep
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus
import io.reactivex.Observable

class HealthRecordStepsLego(parent: ViewGroup, val bean: ToolsBean?) : Lego<ToolsBean>(R.layout.layout_health_recordsteps_record, parent) {

    private var llSport: LinearLayout? = null
    private var tvTitle: TextView? = null
    private var tvOpenTip: TextView? = null
    /**
     * Cached copy of StepsPreference.isStepOpen(). It decides both what the card shows and what a
     * tap does, and it is refreshed only in bindEvent and on EditSportStep.
     */
    private var isOpenStep: Boolean = false

    /**
     * Asks the step manager for the current count asynchronously before handing back the base
     * source data. The live count reaches the card through the StepModel handler.
     */
    override fun provideSourceData(): Observable<ToolsBean>? {
        StepManagerProxy.getInstance().getCurrentStepAsync()
        return super.provideSourceData()
    }

    override fun bindEvent() {
        llSport = view?.findViewById<LinearLayout>(R.id.ll_sport)
        tvTitle = view?.findViewById(R.id.tv_record_title)
        tvOpenTip = view?.findViewById(R.id.tv_open_tip)
        // Must be read before refreshView, which styles the card from this flag.
        isOpenStep = StepsPreference.isStepOpen()
        refreshView()
        // Registration is not guarded here; clean is the matching unregister.
        EventBus.getDefault().register(this)
        view?.run {

            bean?.run {
                name?.let {
                    findViewById<TextView>(R.id.tv_record_title).text = it
                }
            }

            bean?.run {
                data?.let {
                    it.today?.let { steps ->
                        findViewById<TextView>(R.id.tv_latest_steps).text = steps
                    }
                }
            }

            // The empty flag is set from the raw list before the points are drawn; an empty list
            // still produces seven padding points.
            bean?.data?.recent?.let {
                val pointList = getPointList(it)
                findViewById<LineGraph>(R.id.stepGraph)?.isEmptyData(ListUtil.isEmpty(it))
                findViewById<LineGraph>(R.id.stepGraph).setPoints(pointList)
            }

            val checkBox = findViewById<CheckBox>(R.id.cb_delete)


            setOnAvoidMultipleClickListener {
                // With counting on and the checkbox visible (edit mode), a tap toggles the
                // checkbox and posts CardCheckEdit keyed "steps_record". Otherwise it passes the
                // permission check and navigates.
                if (isOpenStep) {
                    if (checkBox != null && checkBox.visibility == View.VISIBLE) {
                        checkBox.isChecked = !checkBox.isChecked
                        EventBus.getDefault().post(CardCheckEdit("steps_record", checkBox.isChecked))
                    } else {
                        context?.let {
                            if (clickPermissionValidationV1()) {
                                go()
                            }
                        }
                    }
                }else{
                    // With counting off, a tap always opens the settings screen, even in edit
                    // mode.
                    context?.startActivity(Intent(context, StepSettingActivity::class.java))
                }
            }


        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the server-provided today value with the live count from the step manager.
     */
    fun onEventMainThread(stepModel: StepModel) {
        initCard(stepModel)
    }


    /**
     * Re-reads the preference so the card and its click behaviour follow a change to the step
     * setting.
     */
    fun onEventMainThread(editSportStep: EditSportStep) {
        isOpenStep = StepsPreference.isStepOpen()
        refreshView()
    }

    /**
     * With counting on, the sport section is shown and the tip is hidden. With counting off, the
     * section is hidden and the tip is shown.
     */
    private fun refreshView(){
        if (isOpenStep){
            llSport?.visibility = View.VISIBLE
            tvOpenTip?.visibility = View.GONE
            tvTitle?.setTextColor(ContextCompat.getColor(context,R.color.common_color_373D52))
        }else{
            // With counting off, the title and tip stay in the normal colours in edit mode and are
            // greyed otherwise.
            val checkBox = view?.findViewById<CheckBox>(R.id.cb_delete)
            if (checkBox != null && checkBox.visibility == View.VISIBLE ){
                tvTitle?.setTextColor(ContextCompat.getColor(context,R.color.common_color_373D52))
                tvOpenTip?.setTextColor(ContextCompat.getColor(context,R.color.common_color_697387))
            }else{
                tvTitle?.setTextColor(ContextCompat.getColor(context,R.color.common_color_A8ACBC))
                tvOpenTip?.setTextColor(ContextCompat.getColor(context,R.color.common_color_A8ACBC))
            }
            llSport?.visibility = View.GONE
            tvOpenTip?.visibility = View.VISIBLE
        }
    }

    private fun initCard(stepModel: StepModel?) {
        view?.run {

            stepModel?.let {
                var steps = it.step
                findViewById<TextView>(R.id.tv_latest_steps).text = steps.toString()
            }
        }
    }

    private fun go() {
        //启动计步服务
        startService()
        HomeCardRouter.toStepRecordActivity()
    }

    /**
     * Sends the save-steps action to StepCounterService. Any exception from starting it is printed
     * and ignored, so navigation in go still happens.
     */
    private fun startService() {
        val intent = Intent(context, StepCounterService::class.java)
        intent.action = "com.veldatia.one.step:action_save_steps"
        try {
            // From Android O onward, a service started this way must be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(intent)
            } else {
                context?.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like the sleep card but converts step values to thousands: "8500" becomes 8.5f. Lists
     * of six or fewer are padded in front with the first record's value divided by 1000, or 50f
     * when the list is empty, flagged true. Example: three records give 4 padding points plus 3
     * real ones, 7 in all.
     */
    private fun getPointList(originList: MutableList<ToolsBean.DataBean.RecentBean>): MutableList<LineGraph.Point> {
        val pointList = mutableListOf<LineGraph.Point>()
        val originSize = originList.size
        var max = 50f
        if (originSize <= 6) {
            //补点
            val repeatCount = 6 - originSize
            var repeatPoint = if (originList.isNotEmpty()) {
                val recentBean = originList[0]
                val value = NumberUtils.safeParseFloat(recentBean.value)
                if (value == 0f) {
                    LineGraph.Point(0f, true)
                } else {
                    LineGraph.Point(value / 1000f, false)
                }
                //将第一个往后补
                LineGraph.Point(NumberUtils.safeParseFloat(recentBean.value) / 1000f, true)
            } else {
                LineGraph.Point(max, true)
            }
            // The range is inclusive, so repeatCount + 1 padding points are added before the real
            // values.
            for (i in 0..repeatCount) {
                pointList.add(repeatPoint)
            }
            for (it in originList) {
                //不透明点
                val value = NumberUtils.safeParseFloat(it.value)
                // A value of zero, including one safeParseFloat returns zero for, is still added
                // as a 0f point, so no records are skipped here.
                if (value == 0f) {
                    pointList.add(LineGraph.Point(0f, false))
                } else {
                    pointList.add(LineGraph.Point(value / 1000f, false))
                }
                if (pointList.size > 6) {
                    break
                }
            }
        } else {
            // With more than six records, only the first seven in list order are plotted.
            for (it in originList) {
                //不透明点
                val value = NumberUtils.safeParseFloat(it.value)
                if (value == 0f) {
                    pointList.add(LineGraph.Point(0f, false))
                } else {
                    pointList.add(LineGraph.Point(value / 1000f, false))
                }
                if (pointList.size > 6) {
                    break
                }
            }
        }
        return pointList
    }
}
