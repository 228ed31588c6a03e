/*
 * Shows the user's health record tools as a column of cards and lets the user choose which ones
 * are marked visible, then saves that choice. loadData fetches the health profile, and refreshView
 * turns each displayable tool into a card through createLego and addLego and seeds mSelectItem
 * from the tools' visible flags. CardCheckEdit events from the card checkboxes edit mSelectItem,
 * capped at five, and showHideCheckbox mirrors it back onto the boxes. Tapping the action bar
 * button runs saveEditTools, which writes the flags into the profile's tools, posts them as JSON
 * and finishes on success.
 */
package com.veldatia.one.app.account.ui.activity

import android.os.Bundle
import android.support.v7.app.ActionBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.net.request.GetHealthProfileReq
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.datalayer.ContentRepository
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.event.RefreshHomeCard
import com.veldatia.one.home.lego.healthlego.HealthDietAndSportRecordLego
import com.veldatia.one.home.lego.healthlego.HealthDineDiaryLego
import com.veldatia.one.home.lego.healthlego.HealthKegelLego
import com.veldatia.one.home.lego.healthlego.HealthRecordBabyLego
import com.veldatia.one.home.lego.healthlego.HealthRecordEnergyLego
import com.veldatia.one.home.lego.healthlego.HealthRecordMeasureLego
import com.veldatia.one.home.lego.healthlego.HealthRecordPeriodsLego
import com.veldatia.one.home.lego.healthlego.HealthRecordPoopLego
import com.veldatia.one.home.lego.healthlego.HealthRecordPreparePregnancyLego
import com.veldatia.one.home.lego.healthlego.HealthRecordSleepLego
import com.veldatia.one.home.lego.healthlego.HealthRecordStepsLego
import com.veldatia.one.home.lego.healthlego.HealthWaterRecordLego
import com.veldatia.one.home.lego.healthlego.HealthWeightLego
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.google.gson.Gson
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/account/health_record")
class HealthRecordActivity : BaseActivity() {
    /**
     * Action bar button that triggers the save; it stays null when there is no support action bar.
     */
    private var editTv: TextView? = null
    private var getHealthProfileReq: GetHealthProfileReq? = null

    private var healthProfile: HealthProfile? = null

    /**
     * Dot on the action bar button, shown until the user first taps save.
     */
    private var redPoint: View? = null

    /**
     * Card root view per tool code, filled by addLego; showHideCheckbox and the five-item cap find
     * checkboxes through it. On reload, entries are overwritten by code rather than cleared.
     */
    private val mLegoMap: HashMap<String, View> = hashMapOf()

    /**
     * Codes of the tools to be saved as visible. It is seeded from server flags in refreshView and
     * changed by CardCheckEdit, and saveEditTools reads it as the final choice.
     */
    private val mSelectItem = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_record)
        ARouter.getInstance().inject(this)
        getHealthProfileReq = GetHealthProfileReq(this)
        initToolsBar()
        loadData()
        EventBus.getDefault().register(this)
    }

    /**
     * Inflated with no parent because the action bar takes the view. Without a support action bar
     * the button and dot are never found, so nothing can trigger a save.
     */
    private fun initToolsBar() =
        LayoutInflater.from(this).inflate(R.layout.view_health_record_bar, null)
            .let { view ->
                supportActionBar?.let {
                    it.setDisplayShowCustomEnabled(true)
                    it.setCustomView(
                        view,
                        ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    )
                    editTv = view.findViewById(R.id.tv_save_edit)
                    redPoint = view.findViewById(R.id.v_red_point)
                    // The dot shows while UserRepository still holds the tip flag; the save tap
                    // below clears that flag for good.
                    if (UserRepository.showHealthRecordPointTip()) {
                        redPoint?.visibility = View.VISIBLE
                    } else {
                        redPoint?.visibility = View.GONE
                    }
                    // Save tap: hides the dot, clears its flag, resets the label, then writes and
                    // posts the selection.
                    editTv?.setOnAvoidMultipleClickListener {
                        redPoint?.visibility = View.GONE
                        UserRepository.hideHealthRecordPointTip()
                        initEditStatus()
                        saveEditTools()
                    }
                }
                initEditStatus()
            }

    private fun initEditStatus() {
        // The label is fixed to this text; every caller only restores the same value.
        editTv?.text = "保存"
    }

    private fun loadData() {
        // Old cards are removed before the request so that a reload does not stack duplicates; the
        // new cards arrive in refreshView when the response comes.
        findViewById<LinearLayout>(R.id.ll_container)?.removeAllViews()
        // The safe-call chain skips the request if the repository returns no Observable; the
        // subscription is tied to this activity through addTo.
        RecordRepository.healthProfileDetail("")?.subscribe({
            healthProfile = it
            refreshView()
        }, HttpErrorConsumer())?.addTo(this)
    }

    private fun refreshView() = run {
        // Example: tools a (visible), b (hidden) and c (visible) that all pass the display check
        // give mSelectItem = [a, c] and three cards, with a and c checked by showHideCheckbox.
        mSelectItem.clear()
        healthProfile?.data?.tools?.asSequence()?.filter {
            // Tools that fail this check get no card and never enter mSelectItem, so saveEditTools
            // later stores them as not visible.
            CardModuleRepository.checkHealthReportDisplay(it.code)
        }?.forEach {
            if (it.visible) {
                mSelectItem.add(it.code)
            }
            addLego(it)
        }
        initEditStatus()
        showHideCheckbox(true)
        Unit
    }

    /**
     * EventBus calls this on the main thread for each card checkbox change, keyed by tool code.
     */
    fun onEventMainThread(checkEdit: CardCheckEdit) {
        if (checkEdit.isCheck) {
            // Cap of five visible tools: a sixth check is refused with a toast and its box is
            // unchecked again. The cap is enforced only here, not when refreshView seeds the list.
            if (mSelectItem.size >= 5) {
                BHToastUtil.show("最多展示5项档案工具")
                mLegoMap[checkEdit.name]?.cardCheckBox()?.isChecked = false
            } else {
                mSelectItem.add(checkEdit.name)
            }
        } else {
            // Removing a code that is not in the list leaves the list unchanged.
            mSelectItem.remove(checkEdit.name)
        }
    }

    /**
     * Null data or an unknown code adds nothing.
     */
    private fun addLego(data: ToolsBean?) {
        data?.let {
            val lego = createLego(it.code, it)
            lego?.view?.let { view ->
                mLegoMap[it.code] = view
                // A view can have only one parent, so it is detached first; otherwise addView
                // would throw.
                view.parent?.let { parent ->
                    (parent as ViewGroup).removeView(view)
                }
                findViewById<LinearLayout>(R.id.ll_container).addView(view)
            }
            // load runs whenever a card exists, even if the card exposed no view.
            lego?.load()
        }
    }

    /**
     * Maps a tool code to its card, each built on the same container; unknown codes give null. The
     * diet and exercise card is the only one not given the tool data.
     */
    private fun createLego(code: String, tools: ToolsBean): Lego<*>? = when (code) {
        "diet_exercise_record" -> HealthDietAndSportRecordLego(findViewById<LinearLayout>(R.id.ll_container))
        "steps_record" -> HealthRecordStepsLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "measure_record" -> HealthRecordMeasureLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "prepare_pregnancy_log" -> HealthRecordPreparePregnancyLego(
            findViewById<LinearLayout>(R.id.ll_container),
            tools
        )
        "sleep_record" -> HealthRecordSleepLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "energy_manage" -> HealthRecordEnergyLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "kegel_record" -> HealthKegelLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "water_record" -> HealthWaterRecordLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "periods_record" -> HealthRecordPeriodsLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "baby" -> HealthRecordBabyLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "poo_record" -> HealthRecordPoopLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "eating_notes" -> HealthDineDiaryLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        "weight_record" -> HealthWeightLego(findViewById<LinearLayout>(R.id.ll_container), tools)
        else -> null
    }

    /**
     * Reloads after a home card change. The label and checkbox calls act on the old cards at once,
     * and refreshView repeats them once the new data arrives.
     */
    fun onEventMainThread(event: RefreshHomeCard) {
        loadData()
        initEditStatus()
        showHideCheckbox(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every tool in the profile is rewritten, including those that refreshView filtered out; a
     * tool's visible flag is true only if its code is in mSelectItem.
     */
    private fun saveEditTools() {
        healthProfile?.data?.tools?.forEach {
            it.visible = mSelectItem.contains(it.code)
            // Hiding one of these eight tools resets its home guide tag; any other hidden code
            // changes only its flag.
            if (!it.visible) {
                when (it.code) {
                    "poo_record" -> {
                        UserRepositoryV2.setHomePoopGuideTag(false)
                    }
                    "water_record" -> {
                        UserRepositoryV2.setHomeWaterGuideTag(false)
                    }
                    "kegel_record" -> {
                        UserRepositoryV2.setHomeKegelGuideTag(false)
                    }
                    "weight_record" -> {
                        UserRepositoryV2.setHomeWeightGuideTag(false)
                    }
                    "sleep_record" -> {
                        UserRepositoryV2.setHomeSleepGuideTag(false)
                    }
                    "measure_record" -> {
                        UserRepositoryV2.setHomeMeasureGuideTag(false)
                    }
                    "diet_exercise_record" -> {
                        UserRepositoryV2.setHomeDietGuideTag(false)
                    }
                    "periods_record" -> {
                        UserRepositoryV2.setHomePeriodsGuideTag(false)
                    }
                }
            }
        }
        // The flags were already changed in memory above, so they stay changed even if this
        // request fails. The request is bound to the lifecycle, and the loading dialog opens on
        // subscribe.
        ContentRepository.saveHomeHealthList(getParmas(healthProfile?.data?.tools))
            .compose(bindToLifecycle())
            .doOnSubscribe {
                showLoading()
            }
            .subscribe({
                BHToastUtil.show("保存成功")
                EventBus.getDefault().post(HealthProfileEvent())
                dismissLoading()
                showHideCheckbox(false)
                finish()
            }, HttpErrorConsumer {
                dismissLoading()
                showHideCheckbox(false)
            })
            .addToOwner(this)
    }


    /**
     * When showing, each checkbox is first set to match mSelectItem, so the cards reflect the
     * current choice after a reload; when hiding, only visibility changes. Cards with none of the
     * known checkbox ids are skipped.
     */
    private fun showHideCheckbox(isShow: Boolean) {
        findViewById<TextView>(R.id.tv_edit_tip)?.visibility = if (isShow) View.VISIBLE else View.GONE
        mLegoMap.forEach {
            it.value.cardCheckBox()?.let { checkBox ->
                if (isShow) {
                    checkBox.isChecked = mSelectItem.contains(it.key)
                    checkBox.visibility = View.VISIBLE
                } else {
                    checkBox.visibility = View.GONE
                }
            }
        }
    }

    // Each card looks up its own edit checkbox, under one of these ids.
    private fun View.cardCheckBox(): CheckBox? = intArrayOf(R.id.cb_select, R.id.cb_delete, R.id.cb_edit, R.id.cb_check, R.id.checkBox, R.id.db_arrow)
        .asSequence().mapNotNull { findViewById<View>(it) as? CheckBox }.firstOrNull()

    override fun onBackPressed() {
        super.onBackPressed()
    }

    // 请求参数的转化
    private fun getParmas(params: List<ToolsBean>?): RequestBody {
        // Gson builds a body such as {"tools":[...]}; a null list leaves the map empty, so {} is
        // posted.
        val maps = hashMapOf<String, Any>()
        params?.also {
            maps["tools"] = it
        }
        val gson = Gson()
        val content = gson.toJson(maps)
        return RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            content
        )
    }

    /**
     * Reloads the cards when period records change.
     */
    fun onEventMainThread(event: PeriodRefreshEvent) {
        loadData()
    }

    /**
     * Closes this screen when a pregnancy end evaluation finishes; the event's contents are not
     * read.
     */
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        finish()
    }
}
