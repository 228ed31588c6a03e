/*
 * Runs the screen for editing a health profile: gender, birthday, height, weights, phase,
 * weight-management target and the rows tied to them. A row click calls the helper's checkData()
 * and then opens that row's dialog fragment with values read from the helper. Chosen values come
 * back through the events registered in createEvent, and loaded values come back through the
 * IHealthInformationListener overrides. Both paths write into HealthInformationHelper, restyle the
 * row with initSetStyle, recompute which rows are visible and re-evaluate the save button. A row
 * whose text is "请设置" counts as unset. The fields canSave, change and isBreastfeedingSpecial are
 * the shared state that controls saving, leaving the screen and which save rules apply.
 */
package com.veldatia.one.app.account.ui.activity

import android.app.AlertDialog
import android.arch.lifecycle.LifecycleObserver
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.jointTextV1
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.veldatia.one.app.account.helper.HealthInformationHelper
import com.veldatia.one.app.account.helper.callback.IHealthInformationListener
import com.veldatia.one.app.account.ui.dialog.BabyBirthdayDialogFragment
import com.veldatia.one.app.account.ui.dialog.BirthdayDialogFragment
import com.veldatia.one.app.account.ui.dialog.BreastfeedingConditionDialogFragment
import com.veldatia.one.app.account.ui.dialog.DueDateDialogFragment
import com.veldatia.one.app.account.ui.dialog.DueSportDialogFragment
import com.veldatia.one.app.account.ui.dialog.GenderDialogFragment
import com.veldatia.one.app.account.ui.dialog.GoalAttainmentDialogFragment
import com.veldatia.one.app.account.ui.dialog.HeightDialogFragment
import com.veldatia.one.app.account.ui.dialog.LastWeightDialogFragment
import com.veldatia.one.app.account.ui.dialog.LossStatusDialogFragment
import com.veldatia.one.app.account.ui.dialog.PhaseDialogFragment
import com.veldatia.one.app.account.ui.dialog.PregnancyWeightDialogFragment
import com.veldatia.one.app.account.ui.dialog.RectusAbdominisDialogFragment
import com.veldatia.one.app.account.ui.dialog.SpecialCaseDialogFragment
import com.veldatia.one.app.account.ui.dialog.TargetWeightDialogFragment
import com.veldatia.one.app.account.ui.dialog.WeightTargetDialogFragment
import com.veldatia.one.app.account.ui.fragment.PelvicFloorMusclesDialogFragment
import com.veldatia.one.app.common.statistical.StatisticalUtil
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.account.ConditionEvent
import com.belnofen.common_library.model.account.DateEvent
import com.belnofen.common_library.model.account.GenderEvent
import com.belnofen.common_library.model.account.HeightEvent
import com.belnofen.common_library.model.account.LoseFatStageEvent
import com.belnofen.common_library.model.account.PhaseEvent
import com.belnofen.common_library.model.account.SpecialCaseEvent
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import kotlinx.android.synthetic.main.act_health_information.*

@Route(path = "/account/health_information")
class HealthInformationActivity : BaseActivity(), IHealthInformationListener {

    // Created in createHelper and also returned there as a lifecycle observer. Every click
    // handler, event listener and rule check reaches the profile through this field, and its safe
    // calls are skipped while it is null.
    private var healthInformationHelper: HealthInformationHelper? = null

    // Set to true by every value event and by phase or target resets to "请设置". Nothing in this
    // class sets it back to false. While it is true, onBackPressed asks for confirmation instead
    // of finishing.
    private var change = false

    // Written only by selectSaveButton, so it always matches the button's colours. The save click
    // returns early while it is false.
    private var canSave = false

    // True when the phase is "哺乳" and the user's showHealthTargetManager() is true. It switches
    // setSaveButtonStatus to the rule set that requires both the target rows and the breastfeeding
    // rows. It is written by getPhase, showBaby, showHealthTargetManger and
    // checkHealthTargetManger, and cleared by changePhase.
    private var isBreastfeedingSpecial = false

    // Each dialog fragment field below is created once in createHelper and reused for every click
    // on its row. Each show(...) call therefore passes the row's current value again instead of
    // relying on the fragment's earlier state.
    private var genderDialogFragment: GenderDialogFragment? = null

    private var goalAttainmentDialogFragment: GoalAttainmentDialogFragment? = null

    private var birthdayDialogFragment: BirthdayDialogFragment? = null

    private var lastWeightDialogFragment: LastWeightDialogFragment? = null

    private var pregnancyWeightDialogFragment: PregnancyWeightDialogFragment? = null

    private var targetWeightDialogFragment: TargetWeightDialogFragment? = null

    private var weightTargetDialogFragment: WeightTargetDialogFragment? = null

    private var dueDateDialogFragment: DueDateDialogFragment? = null

    private var babyBirthdayDialogFragment: BabyBirthdayDialogFragment? = null

    private var phaseDialogFragment: PhaseDialogFragment? = null

    private var specialCaseDialogFragment: SpecialCaseDialogFragment? = null

    private var breastfeedingConditionDialogFragment: BreastfeedingConditionDialogFragment? = null

    private var heightDialogFragment: HeightDialogFragment? = null

    private var pelvicFloorMusclesDialogFragment: PelvicFloorMusclesDialogFragment? = null

    private var rectusAbdominisDialogFragment: RectusAbdominisDialogFragment? = null

    private var dueSportDialogFragment: DueSportDialogFragment? = null

    private var lossStatusDialogFragment: LossStatusDialogFragment? = null

    // initListener runs after setContentView because its handlers attach to the synthetic views of
    // act_health_information.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_health_information)
        initListener()
    }

    // Registers one listener per event key on a single EventBusManager and returns it as the
    // lifecycle observer. Most listeners use the same order: store the value in the helper,
    // restyle the row, recompute dependent rows and tips, call setSaveButtonStatus, set change,
    // then record a statistic. The keys must match the strings the senders post, because a
    // mismatched key simply never fires.
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(this).register("health_information_gender_select", object : EventListener<GenderEvent> {
            override fun event(eventBean: GenderEvent) {
                healthInformationHelper?.setGender(eventBean.gender)
                initSetStyle(eventBean.gender, tv_gender)
                // checkGender rearranges the phase and target rows for the new gender before
                // setBreastFeedingTips and setSaveButtonStatus read the phase and target texts. If
                // the order is reversed, both would judge the old layout.
                checkGender(eventBean.gender)
                setBreastFeedingTips()
                setSaveButtonStatus()
                healthInformationHelper?.checkVip()
                change = true
                // Every change event records "app_change_health_basic_data" with a "change_what"
                // value naming the edited field.
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "gender").startStatistical()
            }
        }).register("health_information_birthday_select", object : EventListener<DateEvent> {
            override fun event(eventBean: DateEvent) {
                healthInformationHelper?.setBirthday(eventBean.date)
                initSetStyle(eventBean.date, tv_birthday)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "birthday").startStatistical()
            }
        }).register("health_information_height_select", object : EventListener<HeightEvent> {
            override fun event(eventBean: HeightEvent) {
                // The helper receives the height as a Float, while the row shows the raw event
                // value followed by the unit suffix.
                healthInformationHelper?.setHeight(eventBean.height.toFloat())
                initSetStyle("${eventBean.height} 厘米", tv_height)
                setSaveButtonStatus()
                // Passing false only stops the "哺乳" branch of checkHealthTargetManger from
                // recomputing the target date. For phase "无", or for a user whose getSex() is not
                // 0, the target date is still recalculated through setTargetDate.
                checkHealthTargetManger(false)
                setBreastFeedingTips()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "height").startStatistical()
            }
        }).register("health_information_last_weight_select", object : EventListener<WeightEvent> {
            override fun event(eventBean: WeightEvent) {
                healthInformationHelper?.setLastWeight(eventBean.weight)
                // The helper keeps the event weight as is. The row converts it with
                // WeightUnitManager into the user's unit, formats it with NumberUtils to one
                // decimal place, and appends the unit name.
                initSetStyle("${NumberUtils.formatFloatWithOneDot(WeightUnitManager.getWeight(this@HealthInformationActivity, eventBean.weight))} ${WeightUnitManager.weightUnit(this@HealthInformationActivity)}", tv_last_weight)
                // Passing true lets a "哺乳" user who already qualified for the target manager get a
                // recomputed target date after a new current weight.
                checkHealthTargetManger(true)
                setSaveButtonStatus()
                setBreastFeedingTips()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "current_weight").startStatistical()
            }
        }).register("health_information_phase_select", object : EventListener<PhaseEvent> {
            override fun event(eventBean: PhaseEvent) {
                healthInformationHelper?.setPhase(eventBean.phase)
                // changePhase resets visibility and clears isBreastfeedingSpecial. setPhase clears
                // the target type when the phase is "无". setDefaultValue then blanks the rows the
                // new phase needs, so the setSaveButtonStatus call at the end sees those rows as
                // unset and disables save.
                changePhase(eventBean.phase)
                setPhase(eventBean.phase)
                setDefaultValue(eventBean.phase)
                setBreastFeedingTips()
                healthInformationHelper?.checkVip()
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "period").startStatistical()
            }
        }).register("health_weight_target_select", object : EventListener<PhaseEvent> {
            override fun event(eventBean: PhaseEvent) {
                // The weekly or monthly rate is reset to 0F before the new target type is stored.
                // setDefaultValue then blanks target weight, date and loss status for "增重/增肌" and
                // "减重", so these must be entered again for the new type.
                healthInformationHelper?.setLosePerWeekOrMonth(0F)
                healthInformationHelper?.setWeightTarget(eventBean.phase)
                // getWeightTarget is the same method the helper calls with a loaded target type,
                // so a picked type and a loaded type produce the same layout.
                getWeightTarget(eventBean.phase)
                setDefaultValue(eventBean.phase)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "target_type").startStatistical()
            }
        }).register("health_information_target_weight_select", object : EventListener<WeightEvent> {
            override fun event(eventBean: WeightEvent) {
                healthInformationHelper?.setTargetWeight(eventBean.weight)
                // This row shows the converted weight without NumberUtils formatting.
                // setTargetDate recalculates speed and date only when both target rows are already
                // set and the type is "增重/增肌" or "减重".
                initSetStyle("${WeightUnitManager.getWeight(this@HealthInformationActivity, eventBean.weight)} ${WeightUnitManager.weightUnit(this@HealthInformationActivity)}", tv_target_weight)
                setTargetDate()
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "target_weight").startStatistical()
            }
        }).register("health_information_goal_attainment", object : EventListener<WeightEvent> {
            override fun event(eventBean: WeightEvent) {
                healthInformationHelper?.setLosePerWeekOrMonth(eventBean.losePerWeekOrMonth)
                healthInformationHelper?.setTargetDate(eventBean.target_date)
                healthInformationHelper?.setLastWeekend(eventBean.last_weekend)
                healthInformationHelper?.setWeightSpeed(eventBean.weight_speed)
                // A last_weekend of 0F shows only the date. Any other value is truncated to an Int
                // and prefixed. For example, last_weekend 12.0F with date D shows "12周 D".
                if (eventBean.last_weekend == 0F) {
                    initSetStyle(eventBean.target_date, tv_target_date)
                } else {
                    initSetStyle("${eventBean.last_weekend.toInt()}周 ${eventBean.target_date}", tv_target_date)
                }
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "target_time").startStatistical()
            }
        }).register("health_information_pregnancy_weight", object : EventListener<WeightEvent> {
            override fun event(eventBean: WeightEvent) {
                healthInformationHelper?.setPregnancyWeight(eventBean.weight)
                initSetStyle("${WeightUnitManager.getWeight(this@HealthInformationActivity, eventBean.weight)} ${WeightUnitManager.weightUnit(this@HealthInformationActivity)}", tv_pregnancy_weight)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "孕前体重").startStatistical()
            }
        }).register("health_information_due_date", object : EventListener<DateEvent> {
            override fun event(eventBean: DateEvent) {
                healthInformationHelper?.setPregnancyDate(eventBean.date)
                // The helper keeps the date string as received. Only the displayed text is
                // reformatted to yyyy-MM-dd by DateFormatUtils.
                initSetStyle(DateFormatUtils.string2String(eventBean.date, "yyyy-MM-dd"), tv_due_date)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "预产期").startStatistical()
            }
        }).register("health_information_breastfeeding_condition", object : EventListener<ConditionEvent> {
            override fun event(eventBean: ConditionEvent) {
                healthInformationHelper?.setBreastfeedingCondition(eventBean.condition)
                // The helper turns the condition into display text. If that text is null,
                // initSetStyle does nothing and the row keeps its old text.
                initSetStyle(healthInformationHelper?.getBreastfeedingConditionText(eventBean.condition), tv_breastfeeding)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "哺乳情况").startStatistical()
            }
        }).register("health_information_baby_birthday", object : EventListener<DateEvent> {
            override fun event(eventBean: DateEvent) {
                healthInformationHelper?.setBabyBirthday(eventBean.date)
                initSetStyle(DateFormatUtils.string2String(eventBean.date, "yyyy-MM-dd"), tv_baby_birthday)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "宝宝生日").startStatistical()
            }
        }).register("health_information_special_case", object : EventListener<SpecialCaseEvent> {
            override fun event(eventBean: SpecialCaseEvent) {
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "special_condition").startStatistical()
                // The special case row is made visible and shows the items joined by jointTextV1.
                // If the array is null, the row becomes visible but its text is left unchanged.
                setSpecialCase(true, eventBean.specialCaseArray?.jointTextV1())
                healthInformationHelper?.setSpecialConditions(eventBean.specialCaseArray)
                healthInformationHelper?.setSpecialConditionsArray(eventBean.specialCaseArray)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "allergy").startStatistical()
            }
        }).register("health_pelvic_floor_muscles", object : EventListener<SpecialCaseEvent> {
            override fun event(eventBean: SpecialCaseEvent) {
                // pelvicFloorMuscle returns early on null, so a null array leaves the row text as
                // it was while the helper still receives the null array.
                pelvicFloorMuscle(eventBean.specialCaseArray?.jointTextV1())
                healthInformationHelper?.setPelvicFloorMuscle(eventBean.specialCaseArray)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "盆底肌情况").startStatistical()
            }
        }).register("health_rectus_abdominis", object : EventListener<ConditionEvent> {
            override fun event(eventBean: ConditionEvent) {
                // The rectus abdominis condition is stored and shown unchanged. This row is
                // required by the "哺乳" save rules.
                healthInformationHelper?.setRectusAbdominis(eventBean.condition)
                initSetStyle(eventBean.condition, tv_rectus_abdominis)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "腹直肌分离情况").startStatistical()
            }
        }).register("health_due_sport", object : EventListener<ConditionEvent> {
            override fun event(eventBean: ConditionEvent) {
                // The sport answer is stored and shown unchanged. This row is required by the "怀孕"
                // save rule.
                healthInformationHelper?.setSport(eventBean.condition)
                initSetStyle(eventBean.condition, tv_due_sport)
                setSaveButtonStatus()
                change = true
                StatisticalUtil.getInstance().saveParams("app_change_health_basic_data", "change_what", "怀孕-是否建议运动").startStatistical()
            }
        }).register("select_lose_fat_stage", object : EventListener<LoseFatStageEvent> {
            override fun event(eventBean: LoseFatStageEvent) {
                // Maps the chosen label onto user.lose_fat_stage. The four listed labels give 1 to
                // 4 in order, and "无" gives 0. Any other label leaves the stored stage unchanged
                // but is still shown in the row. The value is written directly on the helper's
                // user object, and this listener records no statistic.
                val user = healthInformationHelper?.getUser()
                when (eventBean.lose_fat_stage) {
                    "刚开始减重" -> user?.lose_fat_stage = 1
                    "减重平台期" -> user?.lose_fat_stage = 2
                    "减重成功，巩固阶段" -> user?.lose_fat_stage = 3
                    "多次减重后反弹" -> user?.lose_fat_stage = 4
                    "无" -> user?.lose_fat_stage = 0
                    else -> {
                    }
                }
                initSetStyle(eventBean.lose_fat_stage, tv_loss_status)
                setSaveButtonStatus()
                change = true
            }
        })
    }

    // Builds the helper with this activity as both context and IHealthInformationListener, then
    // creates every dialog fragment. Some fragments come from newInstance() and others from plain
    // constructors. Until this runs, the helper field is null and every helper call in the
    // handlers is skipped.
    override fun createHelper(): LifecycleObserver {
        healthInformationHelper = HealthInformationHelper(this, this)
        genderDialogFragment = GenderDialogFragment.newInstance()
        goalAttainmentDialogFragment = GoalAttainmentDialogFragment.newInstance()
        birthdayDialogFragment = BirthdayDialogFragment.newInstance()
        lastWeightDialogFragment = LastWeightDialogFragment.newInstance()
        pregnancyWeightDialogFragment = PregnancyWeightDialogFragment.newInstance()
        targetWeightDialogFragment = TargetWeightDialogFragment.newInstance()
        weightTargetDialogFragment = WeightTargetDialogFragment.newInstance()
        dueDateDialogFragment = DueDateDialogFragment.newInstance()
        babyBirthdayDialogFragment = BabyBirthdayDialogFragment.newInstance()
        phaseDialogFragment = PhaseDialogFragment.newInstance()
        specialCaseDialogFragment = SpecialCaseDialogFragment()
        breastfeedingConditionDialogFragment = BreastfeedingConditionDialogFragment.newInstance()
        heightDialogFragment = HeightDialogFragment.newInstance()
        pelvicFloorMusclesDialogFragment = PelvicFloorMusclesDialogFragment()
        rectusAbdominisDialogFragment = RectusAbdominisDialogFragment()
        dueSportDialogFragment = DueSportDialogFragment()
        lossStatusDialogFragment = LossStatusDialogFragment()
        return healthInformationHelper as LifecycleObserver
    }


    // Attaches setOnAvoidMultipleClickListener handlers so one row opens its dialog once per tap
    // burst. Each row handler opens its dialog only when helper.checkData() returns true. Most
    // dialogs also receive a flag that is true while the row still shows "请设置".
    private fun initListener() {
        ll_loss_status.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                lossStatusDialogFragment?.show(this, supportFragmentManager, "lossStatusDialogFragment",
                        tv_loss_status?.text.toString())
            }
        }
        ll_gender?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                genderDialogFragment?.show(this, supportFragmentManager, "GenderDialogFragment",
                        tv_gender?.text.toString())
            }

        }
        ll_target_date.setOnAvoidMultipleClickListener {
            // The target date dialog depends on a target weight. While that row is unset, a toast
            // is shown and the dialog is not opened.
            if (tv_target_weight.text == "请设置") {
                BHToastUtil.show("请设置目标体重")
                return@setOnAvoidMultipleClickListener
            }
            if (healthInformationHelper?.checkData()!!) {
                // Passes the helper's user and user profile objects so the dialog reads the
                // current target data directly. The flag tells whether the date row is still
                // unset.
                goalAttainmentDialogFragment?.show(this, supportFragmentManager, "GoalAttainmentDialogFragment",
                        healthInformationHelper?.getUser(), healthInformationHelper?.getUserProfile(), tv_target_date.text == "请设置")
            }
        }

        ll_birthday?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                birthdayDialogFragment?.show(this, supportFragmentManager, "BirthdayDialogFragment",
                        healthInformationHelper?.getBirthday())
            }
        }

        ll_height?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                // Height and current weight dialogs both receive the helper's stored height. The
                // weight dialog also gets the last weight.
                heightDialogFragment?.show(this, supportFragmentManager, "HeightDialogFragment",
                        healthInformationHelper?.getHeight())
            }
        }

        ll_last_weight?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                lastWeightDialogFragment?.show(this, supportFragmentManager, "LastWeightDialogFragment",
                        healthInformationHelper?.getHeight(),
                        healthInformationHelper?.getLastWeight())
            }
        }

        ll_phase?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                // Passes the helper's phase text and the gender row's current text. The last flag
                // is true while the phase row is unset.
                phaseDialogFragment?.show(this, supportFragmentManager, "PhaseDialogFragment",
                        healthInformationHelper?.getPhaseText(),
                        tv_gender?.text.toString(),
                        tv_phase.text == "请设置")
            }
        }

        ll_target_weight?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                targetWeightDialogFragment?.show(this, supportFragmentManager, "TargetWeightDialogFragment",
                        healthInformationHelper?.getUser(), healthInformationHelper?.getUserProfile(), tv_target_weight.text == "请设置")
            }
        }

        ll_pregnancy_weight?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                // The unset flag is also true when the helper's stored pregnancy weight is 0F, so
                // a zero weight opens the dialog the same way as a weight that was never entered.
                pregnancyWeightDialogFragment?.show(this, supportFragmentManager, "PregnancyWeightDialogFragment",
                        healthInformationHelper?.getPregnancyWeight(),
                        tv_pregnancy_weight.text == "请设置" || healthInformationHelper?.getPregnancyWeight() == 0F)
            }
        }

        ll_due_date?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                dueDateDialogFragment?.show(this, supportFragmentManager, "DueDateDialogFragment",
                        healthInformationHelper?.getDueDate(),
                        tv_due_date.text == "请设置")
            }
        }

        ll_due_sport?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                dueSportDialogFragment?.show(this, supportFragmentManager, "dueSportDialogFragment",
                        healthInformationHelper?.getSport(),
                        tv_due_sport.text == "请设置")
            }
        }

        ll_breastfeeding?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                breastfeedingConditionDialogFragment?.show(this, supportFragmentManager, "BreastfeedingConditionDialogFragment",
                        healthInformationHelper?.getBreastfeedingCondition(),
                        tv_breastfeeding.text == "请设置")
            }
        }

        ll_pelvic_floor_muscles?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                pelvicFloorMusclesDialogFragment?.show(this, supportFragmentManager, "pelvicFloorMusclesDialogFragment",
                        healthInformationHelper?.getPelvicFloorMuscle(),
                        tv_pelvic_floor_muscles.text == "请设置")
            }
        }

        ll_rectus_abdominis?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                rectusAbdominisDialogFragment?.show(this, supportFragmentManager, "rectusAbdominisDialogFragment",
                        healthInformationHelper?.getRectusAbdominis(),
                        tv_rectus_abdominis.text == "请设置")
            }
        }

        ll_baby_birthday?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                babyBirthdayDialogFragment?.show(this, supportFragmentManager, "BabyBirthdayDialogFragment",
                        healthInformationHelper?.getBabyBirthday(),
                        tv_baby_birthday.text == "请设置")
            }
        }
        ll_target_manager?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                // Passes the helper's target type text. The flag is true while the target manager
                // row still shows "请设置".
                weightTargetDialogFragment?.show(this, supportFragmentManager, "WeightTargetDialogFragment",
                        healthInformationHelper?.getWeightManagerText(),
                        tv_target_manager.text == "请设置")
            }
        }
        ll_special_case?.setOnAvoidMultipleClickListener {
            if (healthInformationHelper?.checkData()!!) {
                // The second argument is whether the due-date row is visible. In this class, only
                // the "怀孕" branches of changePhase and getPhase make that row visible.
                specialCaseDialogFragment?.show(this, supportFragmentManager, "SpecialCaseDialogFragment",
                        healthInformationHelper?.getSpecialConditionsArray(),
                        ll_due_date.visibility == View.VISIBLE,
                        tv_special_case.text == "请设置")
            }
        }

        // Save passes through up to three gates: canSave, helper.checkData(), and, when the target
        // manager row is visible with a weight-change type, checkWeightTarget. Inside apply, this
        // refers to the helper, so checkWeightTarget, checkNewPhase and checkData are helper
        // calls.
        btn_save?.setOnAvoidMultipleClickListener {
            healthInformationHelper?.apply{
                if (healthInformationHelper == null || !canSave || !checkData()) {
                    return@setOnAvoidMultipleClickListener
                }
                // checkWeightTarget gets true for "减重" and false for "增重/增肌". "保持/塑形", or any
                // other text, skips the check and goes straight to the phase question.
                if (ll_target_manager.visibility == View.VISIBLE) {
                    when (tv_target_manager.text) {
                        "增重/增肌" -> {
                            if (checkWeightTarget(false)) {
                                // The qualified receiver makes this call the activity's
                                // resetBeginWeight, which asks the user first. Inside apply, an
                                // unqualified call would resolve to the helper's resetBeginWeight.
                                // The save click stops here either way.
                                this@HealthInformationActivity.resetBeginWeight()
                                return@setOnAvoidMultipleClickListener
                            }
                        }
                        "减重" -> {
                            if (checkWeightTarget(true)) {
                                this@HealthInformationActivity.resetBeginWeight()
                                return@setOnAvoidMultipleClickListener
                            }
                        }
                        "保持/塑形" -> {
                        }
                    }
                }
                // checkNewPhase decides the dialog. newPhase always saves with true, while
                // oldPhase lets the user choose between save(false) and save(true).
                if (this.checkNewPhase()) {
                    //新阶段;更改体重管理目标或者阶段
                    newPhase()
                } else {
                    //老阶段
                    oldPhase()
                }
            }
        }

    }

    // Blanks the rows that belong to a newly chosen phase or target type so they must be filled
    // again. Both the phase and the target events pass PhaseEvent.phase here. "保持/塑形", and any
    // value not listed, leaves every row alone.
    private fun setDefaultValue(phase: String?) {
        when (phase) {
            "怀孕" -> {
                initSetStyle("请设置", tv_pregnancy_weight)
                initSetStyle("请设置", tv_due_date)
                initSetStyle("请设置", tv_due_sport)
                initSetStyle("请设置", tv_special_case)
            }
            "哺乳" -> {
                initSetStyle("请设置", tv_baby_birthday)
                initSetStyle("请设置", tv_breastfeeding)
                initSetStyle("请设置", tv_pelvic_floor_muscles)
                initSetStyle("请设置", tv_pregnancy_weight)
                initSetStyle("请设置", tv_rectus_abdominis)
            }
            "备孕" -> {
                initSetStyle("请设置", tv_special_case)
            }
            "增重/增肌", "减重" -> {
                // Both weight-change types also blank the loss status row, although only "减重"
                // requires it in checkNormalPhase.
                initSetStyle("请设置", tv_target_date)
                initSetStyle("请设置", tv_target_weight)
                initSetStyle("请设置", tv_loss_status)

            }
            "保持/塑形" -> {

            }
        }
    }

    // Chooses one rule set and calls selectSaveButton with whether every row that set requires is
    // filled. A "哺乳" user with isBreastfeedingSpecial uses target type plus breastfeeding rows.
    // Other getSex() 0 users use phase rows and fall back to checkNormalPhase for "无". Everyone
    // else uses checkNormalPhase. Text matching no branch leaves canSave unchanged. Example: phase
    // "怀孕" with weight, due date and sport set but special case still "请设置" gives false.
    private fun setSaveButtonStatus() {
        // A null helper or user counts as not female here, so such a user goes straight to
        // checkNormalPhase.
        val result = healthInformationHelper?.getUser()?.getSex() == 0//用来判断女性
        if (isBreastfeedingSpecial && result) {
            // In this branch, the two weight-change types require the same rows, including target
            // weight and date. "保持/塑形" needs only the breastfeeding-phase rows and the special
            // case row.
            when (tv_target_manager.text) {
                "增重/增肌" -> selectSaveButton(
                        !tv_target_weight.isConfig() && !tv_target_date.isConfig() && !tv_breastfeeding.isConfig() && !tv_baby_birthday.isConfig()
                                && !tv_pelvic_floor_muscles.isConfig() && !tv_pregnancy_weight.isConfig() && !tv_rectus_abdominis.isConfig() && !tv_special_case.isConfig())
                "减重" -> selectSaveButton(
                        !tv_target_weight.isConfig() && !tv_target_date.isConfig() && !tv_breastfeeding.isConfig() && !tv_baby_birthday.isConfig()
                                && !tv_pelvic_floor_muscles.isConfig() && !tv_pregnancy_weight.isConfig() && !tv_rectus_abdominis.isConfig() && !tv_special_case.isConfig())
                "保持/塑形" -> selectSaveButton(
                        !tv_breastfeeding.isConfig() && !tv_baby_birthday.isConfig() && !tv_pelvic_floor_muscles.isConfig() && !tv_pregnancy_weight.isConfig() && !tv_rectus_abdominis.isConfig() &&
                                !tv_special_case.isConfig())
                "请设置" -> selectSaveButton(false)
            }
        } else if (result) {
            // Phase "请设置" always disables save. A phase text outside these five values leaves the
            // button as it was.
            when (tv_phase.text) {
                "备孕" -> selectSaveButton(!tv_special_case.isConfig())
                "哺乳" -> selectSaveButton(!tv_breastfeeding.isConfig() && !tv_baby_birthday.isConfig()
                        && !tv_pelvic_floor_muscles.isConfig() && !tv_pregnancy_weight.isConfig()
                        && !tv_rectus_abdominis.isConfig() && !tv_special_case.isConfig())
                "怀孕" -> selectSaveButton(!tv_pregnancy_weight.isConfig() && !tv_due_date.isConfig()
                        && !tv_due_sport.isConfig() && !tv_special_case.isConfig())
                "请设置" -> selectSaveButton(false)
                "无" -> checkNormalPhase()
            }
        } else {
            checkNormalPhase()
        }
    }

    // True while the row still shows the "请设置" placeholder, so callers negate it to mean the row
    // is filled.
    private fun TextView.isConfig(): Boolean {
        return text == "请设置"
    }

    // Rules outside the special phases. "减重" also needs loss status, "增重/增肌" does not, and "保持/塑形"
    // needs only the special case row. Only texts are compared, not visibility, so a hidden row
    // that still shows "请设置" keeps save disabled.
    private fun checkNormalPhase() {
        when (tv_target_manager.text) {
            "增重/增肌" -> selectSaveButton(
                    !tv_target_weight.isConfig() && !tv_target_date.isConfig() && !tv_special_case.isConfig())
            "减重" -> selectSaveButton(
                    !tv_target_weight.isConfig() && !tv_target_date.isConfig() && !tv_loss_status.isConfig() && !tv_special_case.isConfig())
            "保持/塑形" -> selectSaveButton(
                    !tv_special_case.isConfig())
            "请设置" -> selectSaveButton(false)
        }
    }

    // The only writer of canSave. It also recolours btn_save to match: one text and background
    // pair when saving is allowed, a muted pair otherwise. The View itself is never disabled, so
    // the click handler relies on canSave.
    private fun selectSaveButton(select: Boolean) {
        canSave = select
        if (select) {
            btn_save.setTextColor(resources.getColor(R.color.common_white_FFFFFFFF))
            btn_save.setBackgroundColor(ContextCompat.getColor(this, R.color.common_color_00C4B3))
        } else {
            btn_save.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
            btn_save.setBackgroundColor(ContextCompat.getColor(this, R.color.common_color_ffeeeff3))
        }
    }

    // Applies a picked gender to the layout. For "男", the phase row hides. If
    // special_condition_text is "normal", the current target type is reapplied through
    // getWeightTarget. Any other non-null text resets the target type to "请设置", hides its rows and
    // turns save off. Every other gender forces the phase to "无" and sets rows from the target
    // type. A null gender changes nothing.
    private fun checkGender(gender: String?) {
        if (gender != null) {
            when (gender) {
                "男" -> {
                    ll_phase?.visibility = View.GONE
                    ll_target_manager.visibility = View.VISIBLE
                    // A null special_condition_text skips both cases, so a "男" user keeps whatever
                    // target rows were showing.
                    val special_condition_text = healthInformationHelper?.getUserProfile()?.special_condition_text
                    if (special_condition_text != null) {
                        when (special_condition_text) {
                            "normal" -> getWeightTarget(tv_target_manager.text.toString())
                            else -> {
                                val text = "请设置"
                                initSetStyle(text, tv_target_manager)
                                ll_target_weight.visibility = View.GONE
                                ll_target_date.visibility = View.GONE
                                ll_loss_status.visibility = View.GONE
                                selectSaveButton(false)
                            }
                        }
                    }
                }
                else -> {
                    // The phase is reset in both the helper and the row, so a "怀孕" or "哺乳" phase
                    // does not carry over after a gender change.
                    healthInformationHelper?.setPhase("无")
                    var text = "无"
                    initSetStyle(text, tv_phase)
                    // With no target type chosen yet, every phase and target row except the phase
                    // row and the target manager row is hidden, and save turns off.
                    if (tv_target_manager.isConfig()) {
                        ll_phase?.visibility = View.VISIBLE
                        ll_target_manager.visibility = View.VISIBLE
                        ll_pregnancy_weight.visibility = View.GONE
                        ll_due_date.visibility = View.GONE
                        ll_due_sport.visibility = View.GONE
                        ll_baby_birthday.visibility = View.GONE
                        ll_target_weight.visibility = View.GONE
                        ll_target_date.visibility = View.GONE
                        ll_loss_status.visibility = View.GONE
                        ll_breastfeeding.visibility = View.GONE
                        ll_pelvic_floor_muscles.visibility = View.GONE
                        ll_rectus_abdominis.visibility = View.GONE
                        selectSaveButton(false)
                    } else {
                        ll_target_manager.visibility = View.VISIBLE
                        ll_phase?.visibility = View.VISIBLE
                        // These visibility rules match getWeightTarget: only "减重" shows loss
                        // status, and "保持/塑形" hides all three target rows.
                        when (tv_target_manager.text) {
                            "增重/增肌" -> {
                                ll_loss_status.visibility = View.GONE
                                ll_target_weight.visibility = View.VISIBLE
                                ll_target_date.visibility = View.VISIBLE
                            }
                            "减重" -> {
                                ll_target_weight.visibility = View.VISIBLE
                                ll_target_date.visibility = View.VISIBLE
                                ll_loss_status.visibility = View.VISIBLE
                            }
                            "保持/塑形" -> {
                                ll_target_weight.visibility = View.GONE
                                ll_target_date.visibility = View.GONE
                                ll_loss_status.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
        initSetStyle(gender, tv_gender)
    }

    // Shows the new phase and then sets row visibility for it. For "无", "请设置" or any other value,
    // the target manager row shows, the phase rows hide, and the target rows keep their state.
    // setSaveButtonStatus runs before the rows change and selectSaveButton(false) then overrides
    // its result, so save stays off until a later recomputation.
    private fun changePhase(phase: String?) {
        initSetStyle(phase, tv_phase)
        // Cleared before any branch, so a "哺乳" user leaving that phase no longer uses the
        // breastfeeding save rules. A null phase returns right after this.
        isBreastfeedingSpecial = false
        if (phase == null) return
        setSaveButtonStatus()
        selectSaveButton(false)
        // Reaching "请设置" counts as an unsaved change even though no value was picked.
        if ("请设置" == phase) {
            change = true
        }
        when {
            "备孕" == phase -> {
                ll_target_manager.visibility = View.GONE
                ll_pregnancy_weight.visibility = View.GONE
                ll_due_date.visibility = View.GONE
                ll_due_sport.visibility = View.GONE
                ll_baby_birthday.visibility = View.GONE
                ll_breastfeeding.visibility = View.GONE
                ll_pelvic_floor_muscles.visibility = View.GONE
                ll_rectus_abdominis.visibility = View.GONE
                ll_target_weight.visibility = View.GONE
                ll_target_date.visibility = View.GONE
                ll_loss_status.visibility = View.GONE
            }
            "怀孕" == phase -> {
                ll_target_manager.visibility = View.GONE
                ll_pregnancy_weight.visibility = View.VISIBLE
                ll_due_date.visibility = View.VISIBLE
                ll_due_sport.visibility = View.VISIBLE
                ll_baby_birthday.visibility = View.GONE
                ll_breastfeeding.visibility = View.GONE
                ll_pelvic_floor_muscles.visibility = View.GONE
                ll_rectus_abdominis.visibility = View.GONE
                ll_target_weight.visibility = View.GONE
                ll_target_date.visibility = View.GONE
                ll_loss_status.visibility = View.GONE
            }
            "哺乳" == phase -> {
                ll_target_manager.visibility = View.GONE
                ll_pregnancy_weight.visibility = View.VISIBLE
                ll_due_date.visibility = View.GONE
                ll_due_sport.visibility = View.GONE
                ll_baby_birthday.visibility = View.VISIBLE
                ll_breastfeeding.visibility = View.VISIBLE
                ll_pelvic_floor_muscles.visibility = View.VISIBLE
                ll_rectus_abdominis.visibility = View.VISIBLE
                ll_target_weight.visibility = View.GONE
                ll_target_date.visibility = View.GONE
                ll_loss_status.visibility = View.GONE
            }
            else -> {
                ll_target_manager.visibility = View.VISIBLE
                ll_pregnancy_weight.visibility = View.GONE
                ll_due_date.visibility = View.GONE
                ll_due_sport.visibility = View.GONE
                ll_baby_birthday.visibility = View.GONE
                ll_breastfeeding.visibility = View.GONE
                ll_pelvic_floor_muscles.visibility = View.GONE
                ll_rectus_abdominis.visibility = View.GONE
            }
        }
    }

    // Only "无" has an effect here. It resets the target type to "请设置" and hides its three
    // dependent rows, so the target must be picked again.
    private fun setPhase(phase: String?) {
        if (phase == "无") {
            initSetStyle("请设置", tv_target_manager)
            ll_target_weight.visibility = View.GONE
            ll_target_date.visibility = View.GONE
            ll_loss_status.visibility = View.GONE
        }
    }

    // Applies a target type to the layout, both when the helper reports a loaded type and when the
    // target event fires. A null type only returns. As in changePhase, the button is recomputed
    // and then forced off.
    override fun getWeightTarget(phase: String?) {
        initSetStyle(phase, tv_target_manager)
        if (phase == null) return
        setSaveButtonStatus()
        selectSaveButton(false)
        if ("请设置" == phase) {
            change = true
        }
        // Visibility changes only for three groups: getSex() 1 users, getSex() 0 users whose
        // profile text is "normal", and getSex() 0 users whose showHealthTargetManager() is true.
        // For any other user, only the target type text is updated.
        val isMale = healthInformationHelper?.getUser()?.getSex() == 1
        val isNormalStyle = healthInformationHelper?.getUser()?.getSex() == 0 && healthInformationHelper?.getUserProfile()?.special_condition_text == "normal"
        val user = healthInformationHelper?.getUser()
        val isFemaleSpecial = user != null && healthInformationHelper?.getUser()?.getSex() == 0
                && user.showHealthTargetManager()//用来判断女性身上弹窗的体重管理目标
        if (isMale || isNormalStyle || isFemaleSpecial) {
            when (phase) {
                "保持/塑形" -> {
                    ll_target_weight.visibility = View.GONE
                    ll_target_date.visibility = View.GONE
                    ll_loss_status.visibility = View.GONE
                }
                "增重/增肌" -> {
                    ll_target_weight.visibility = View.VISIBLE
                    ll_target_date.visibility = View.VISIBLE
                    ll_loss_status.visibility = View.GONE
                }
                "减重" -> {
                    ll_target_weight.visibility = View.VISIBLE
                    ll_target_date.visibility = View.VISIBLE
                    // Example: a getSex() 0 user whose profile text is not "normal" but who
                    // qualifies through showHealthTargetManager() and picks "减重" sees target
                    // weight and date but not loss status.
                    if (isMale || isNormalStyle) {
                        ll_loss_status.visibility = View.VISIBLE
                    } else ll_loss_status.visibility = View.GONE
                }
            }
        }
    }

    // The helper supplies finished display text here. A null value leaves the row unchanged
    // because initSetStyle ignores null.
    override fun getLastWeight(weight: String?) {
        initSetStyle(weight, tv_last_weight)
    }

    override fun getHeight(height: String?) {
        initSetStyle(height, tv_height)
    }

    override fun getBirthday(birthday: String?) {
        initSetStyle(birthday, tv_birthday)
    }

    // Lays out rows for a loaded gender. Unlike checkGender, any gender other than "男" hides the
    // target manager row and shows the phase row, without touching the phase itself.
    override fun getGender(gender: String?) {
        if (gender != null) {
            when (gender) {
                "男" -> {
                    ll_phase?.visibility = View.GONE
                    ll_target_manager.visibility = View.VISIBLE
                }
                else -> {
                    ll_phase?.visibility = View.VISIBLE
                    ll_target_manager.visibility = View.GONE
                }
            }
        }
        initSetStyle(gender, tv_gender)
    }

    // Lays out rows for a loaded phase. It also hides the target rows for "备孕" and "怀孕". For "哺乳",
    // it takes isBreastfeedingSpecial from showHealthTargetManager(), and when that is true it
    // shows the target manager as "请设置" with save off. If the user is null in "哺乳",
    // isBreastfeedingSpecial and the target manager row keep their earlier state.
    override fun getPhase(phase: String?) {
        initSetStyle(phase, tv_phase)
        if (phase != null) {
            setSaveButtonStatus()
            selectSaveButton(false)
            if ("请设置" == phase) {
                change = true
            }
            when (phase) {
                "备孕" -> {
                    isBreastfeedingSpecial = false
                    ll_pregnancy_weight.visibility = View.GONE
                    ll_due_date.visibility = View.GONE
                    ll_due_sport.visibility = View.GONE
                    ll_baby_birthday.visibility = View.GONE
                    ll_target_weight.visibility = View.GONE
                    ll_breastfeeding.visibility = View.GONE
                    ll_pelvic_floor_muscles.visibility = View.GONE
                    ll_rectus_abdominis.visibility = View.GONE
                    ll_target_date.visibility = View.GONE
                    ll_loss_status.visibility = View.GONE
                    ll_target_manager.visibility = View.GONE
                }
                "怀孕" -> {
                    isBreastfeedingSpecial = false
                    ll_pregnancy_weight.visibility = View.VISIBLE
                    ll_due_date.visibility = View.VISIBLE
                    ll_due_sport.visibility = View.VISIBLE
                    ll_baby_birthday.visibility = View.GONE
                    ll_target_weight.visibility = View.GONE
                    ll_breastfeeding.visibility = View.GONE
                    ll_pelvic_floor_muscles.visibility = View.GONE
                    ll_rectus_abdominis.visibility = View.GONE
                    ll_target_date.visibility = View.GONE
                    ll_loss_status.visibility = View.GONE
                    ll_target_manager.visibility = View.GONE
                }
                "哺乳" -> {
                    ll_pregnancy_weight.visibility = View.VISIBLE
                    ll_due_date.visibility = View.GONE
                    ll_due_sport.visibility = View.GONE
                    ll_baby_birthday.visibility = View.VISIBLE
                    ll_target_weight.visibility = View.GONE
                    ll_breastfeeding.visibility = View.VISIBLE
                    ll_pelvic_floor_muscles.visibility = View.VISIBLE
                    ll_rectus_abdominis.visibility = View.VISIBLE
                    ll_target_date.visibility = View.GONE
                    ll_loss_status.visibility = View.GONE
                    val user = healthInformationHelper?.getUser()
                    if (user != null) {
                        isBreastfeedingSpecial = user.showHealthTargetManager()
                        if (user.showHealthTargetManager()) {
                            ll_target_manager.visibility = View.VISIBLE
                            var text = "请设置"
                            initSetStyle(text, tv_target_manager)
                            selectSaveButton(false)
                        } else {
                            ll_target_manager.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    isBreastfeedingSpecial = false
                    ll_target_manager.visibility = View.VISIBLE
                    ll_pregnancy_weight.visibility = View.GONE
                    ll_due_date.visibility = View.GONE
                    ll_due_sport.visibility = View.GONE
                    ll_baby_birthday.visibility = View.GONE
                    ll_breastfeeding.visibility = View.GONE
                    ll_pelvic_floor_muscles.visibility = View.GONE
                    ll_rectus_abdominis.visibility = View.GONE
                }
            }
            // The tips banner is refreshed only for a non-null phase, after isBreastfeedingSpecial
            // has been updated.
            setBreastFeedingTips()
        }
    }

    // A null flag changes nothing. False hides the row without clearing its text. True shows the
    // row and sets the text only if data is non-null.
    override fun setAllergicCondition(visible: Boolean?, data: String?) {
        visible?.let {
            if (it) {
                ll_allergic_condition.visibility = View.VISIBLE
                initSetStyle(data, tv_allergic_condition)
            } else {
                ll_allergic_condition.visibility = View.GONE
            }
        }
    }

    // Follows the same rules as setAllergicCondition. The special case event always passes true,
    // so the row shows after any selection.
    override fun setSpecialCase(visible: Boolean?, data: String?) {
        visible?.let {
            if (it) {
                ll_special_case.visibility = View.VISIBLE
                initSetStyle(data, tv_special_case)
            } else {
                ll_special_case.visibility = View.GONE
            }
        }
    }

    // Null is ignored. The placeholder restyles the row and turns save off, because the
    // breastfeeding rule sets require this row.
    override fun rectusAbdominis(data: String?) {
        if (data == null) return
        if (data == "请设置") {
            initSetStyle("请设置", tv_rectus_abdominis)
            selectSaveButton(false)
        } else {
            initSetStyle(data, tv_rectus_abdominis)
        }
    }

    // Follows the same rule as rectusAbdominis. The due sport row is required by the "怀孕" save
    // rule.
    override fun dueSport(data: String?) {

        data?.let {
            if (it == "请设置") {
                initSetStyle("请设置", tv_due_sport)
                selectSaveButton(false)
            } else {
                initSetStyle(it, tv_due_sport)
            }
        }
    }

    // Null is ignored, so the pelvic floor event's null array cannot blank this row. The
    // placeholder turns save off.
    override fun pelvicFloorMuscle(pelvic_floor_muscle: String?) {
        if (pelvic_floor_muscle == null) return
        if (pelvic_floor_muscle == "请设置") {
            initSetStyle("请设置", tv_pelvic_floor_muscles)
            selectSaveButton(false)
        } else {
            initSetStyle(pelvic_floor_muscle, tv_pelvic_floor_muscles)
        }
    }

    // Unlike the setters that return on null, here null or empty input still turns save off. The
    // text is passed to initSetStyle as it is, so null leaves the row unchanged and an empty
    // string goes to setNoEmptyText.
    override fun getBreastfeedingCondition(breastfeedingCondition: String?) {
        if (breastfeedingCondition.isNullOrEmpty() || breastfeedingCondition == "请设置") {
            selectSaveButton(false)
        }
        initSetStyle(breastfeedingCondition, tv_breastfeeding)
    }

    // Null is ignored. The placeholder turns save off because the "哺乳" rules require the baby
    // birthday row.
    override fun getBabyBirthday(date: String?) {
        if (date == null) return
        if (date == "请设置") {
            initSetStyle("请设置", tv_baby_birthday)
            selectSaveButton(false)
        } else {
            initSetStyle(date, tv_baby_birthday)
        }
    }

    // Null is ignored. The placeholder turns save off because the "怀孕" rule requires the due date
    // row.
    override fun getDueDate(date: String?) {
        if (date == null) return
        if (date == "请设置") {
            initSetStyle("请设置", tv_due_date)
            selectSaveButton(false)
        } else {
            initSetStyle(date, tv_due_date)
        }
    }

    // Null or empty input turns save off, as in getBreastfeedingCondition. Both "怀孕" and "哺乳"
    // require this row.
    override fun getPregnancyWeight(weight: String?) {
        if (weight.isNullOrEmpty() || weight == "请设置") {
            selectSaveButton(false)
        }
        initSetStyle(weight, tv_pregnancy_weight)
    }

    // The week prefix comes from the user's last_weekend, not from the argument. A value of 0
    // shows the bare date, and 8 shows "8周 " before it. A null user or null last_weekend leaves
    // the row unchanged.
    override fun getTargetDate(date: String?) {
        if (date == null) return
        if (date == "请设置") {
            initSetStyle("请设置", tv_target_date)
            selectSaveButton(false)
        } else {
            healthInformationHelper?.getUser()?.last_weekend?.let {
                if (it == 0) initSetStyle(date, tv_target_date)
                else {
                    initSetStyle("${it}周 $date", tv_target_date)
                }
            }
        }
    }

    // Only the placeholder turns save off. Any non-null text is shown.
    override fun getTargetWeight(weight: String?) {
        if (weight != null && weight == "请设置")
            selectSaveButton(false)
        initSetStyle(weight, tv_target_weight)
    }

    override fun loseFatStage(lose_fat_stage: String?) {
        initSetStyle(lose_fat_stage, tv_loss_status)
    }

    // Stores the helper's flag as isBreastfeedingSpecial. Hiding the target manager also hides its
    // three dependent rows, while showing it keeps the current target text.
    override fun showBaby(targetWeight: Boolean) {
        isBreastfeedingSpecial = targetWeight
        if (targetWeight) {
            ll_target_manager.visibility = View.VISIBLE
        } else {
            ll_target_manager.visibility = View.GONE
            ll_target_weight.visibility = View.GONE
            ll_target_date.visibility = View.GONE
            ll_loss_status.visibility = View.GONE
        }
        setBreastFeedingTips()
    }

    // Same as showBaby, except that showing the row also resets the target type to "请设置".
    override fun showHealthTargetManger(visible: Boolean) {
        isBreastfeedingSpecial = visible
        if (visible) {
            ll_target_manager.visibility = View.VISIBLE
            initSetStyle("请设置", tv_target_manager)
        } else {
            ll_target_manager.visibility = View.GONE
            ll_target_weight.visibility = View.GONE
            ll_target_date.visibility = View.GONE
            ll_loss_status.visibility = View.GONE
        }
        setBreastFeedingTips()
    }

    // Hides every phase and target row except the target manager row, and marks the phase row as
    // "请设置". The save button is not touched here.
    override fun invisibleSpecialQuestion() {
        ll_pregnancy_weight.visibility = View.GONE
        ll_due_date.visibility = View.GONE
        ll_due_sport.visibility = View.GONE
        ll_baby_birthday.visibility = View.GONE
        ll_target_weight.visibility = View.GONE
        ll_target_date.visibility = View.GONE
        ll_loss_status.visibility = View.GONE
        ll_breastfeeding.visibility = View.GONE
        ll_pelvic_floor_muscles.visibility = View.GONE
        ll_rectus_abdominis.visibility = View.GONE
        ll_target_manager.visibility = View.VISIBLE
        initSetStyle("请设置", tv_phase)
    }

    // Sets the recommendation banner from the phase row and the user. The banner is hidden when
    // the phase is "请设置" or "无", when getSex() is not 0, or when showHealthTargetManager() is
    // true. Otherwise getTargetType() picks the text: 0 and 2 each have their own, and any other
    // value uses the third. A null user leaves the banner as it was.
    private fun setBreastFeedingTips() {
        val phase = tv_phase.text
        if (phase == "请设置" || phase == "无")
            ll_breastfeeding_tips.visibility = View.GONE
        else {
            val user = healthInformationHelper?.getUser()
            if (user != null) {
                if (user.getSex() == 0 && user.showHealthTargetManager()) {
                    ll_breastfeeding_tips.visibility = View.GONE
                    return
                }
                if (user.getSex() == 0) {
                    when (user.getTargetType()) {
                        0 -> tv_breastfeeding_tips.text =
                                "根据你的身体情况，我们推荐的体重管理目标为减重"
                        2 -> tv_breastfeeding_tips.text =
                                "根据你的身体情况，我们推荐的体重管理目标为增重"
                        else -> tv_breastfeeding_tips.text =
                                "根据你的身体情况，我们推荐的体重管理目标为塑形"
                    }
                    ll_breastfeeding_tips.visibility = View.VISIBLE
                } else {
                    ll_breastfeeding_tips.visibility = View.GONE
                }
            }

        }
    }

    // Re-evaluates the target manager after a height or current weight change. For a getSex() 0
    // user in "哺乳", isBreastfeedingSpecial is recomputed from showHealthTargetManager(). A
    // getSex() 0 user in "无", and any user whose getSex() is not 0 (including a null user), go
    // straight to setTargetDate.
    private fun checkHealthTargetManger(targetWeightChange: Boolean) {
        val isFeMale = healthInformationHelper?.getUser()?.getSex() == 0
        if (isFeMale && tv_phase.text == "哺乳") {
            val user = healthInformationHelper?.getUser()
            if (user != null) {
                // The old flag decides what happens. A user who newly qualifies gets the target
                // type reset to "请设置" with save off. A user who already qualified keeps the chosen
                // type and gets a new target date only when targetWeightChange is true.
                val flag = isBreastfeedingSpecial
                isBreastfeedingSpecial = user.showHealthTargetManager()
                if (isBreastfeedingSpecial) {
                    ll_target_manager.visibility = View.VISIBLE
                    if (!flag) {
                        var text = "请设置"
                        initSetStyle(text, tv_target_manager)
                        selectSaveButton(false)
                    } else if (targetWeightChange) {
                        setTargetDate()
                    }

                } else {
                    ll_target_manager.visibility = View.GONE
                    ll_target_weight.visibility = View.GONE
                    ll_target_date.visibility = View.GONE
                    ll_loss_status.visibility = View.GONE
                }
            }
        }
        if (isFeMale) {
            if (tv_phase.text == "无") {
                setTargetDate()
            }
        }
        if (!isFeMale) {
            setTargetDate()//男生
        }
    }

    // Asks the helper to recompute week speed and then target date. This happens only when both
    // target date and target weight are already set and the type is "增重/增肌" or "减重". Otherwise it
    // does nothing.
    private fun setTargetDate() {
        if (tv_target_date.isConfig()) return
        if (tv_target_weight.isConfig()) return
        if (tv_target_manager.text == "增重/增肌" || tv_target_manager.text == "减重") {
            healthInformationHelper?.getWeekSpeed()
            healthInformationHelper?.getTargetDate()
        }
    }

    // With unsaved changes, only the dialog's positive button finishes the activity, and the
    // negative button just closes the dialog. Without changes, the activity finishes at once.
    override fun onBackPressed() {
        if (change) {
            val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, i ->
                finish()
            })
            val dialog = AlertDialog.Builder(activity)
                    .setMessage("尚未保存已填写的信息，是否确认退出？")
                    .setPositiveButton("退出", listener)
                    .setNegativeButton("取消", null)
                    .create()
            dialog.show()
            listener.clearOnDetach(dialog)
        } else {
            finish()
        }
    }

    // Asks before starting a new stage. Only the positive button calls save(true), and the
    // negative button leaves the screen as it was.
    private fun newPhase() {
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, i ->
            healthInformationHelper?.save(true)
        })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("由于阶段或体重管理目标发生变化，我们将为你开启一个新的体重管理阶段（初始体重和开始时间将从今天开始）是否继续？")
                .setPositiveButton("继续", listener)
                .setNegativeButton("返回", null)
                .create()
        dialog.show()
        listener.clearOnDetach(dialog)
    }

    // Both buttons save: "是" calls save(false) and "否" calls save(true). Closing the dialog any
    // other way saves nothing.
    private fun oldPhase() {
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, i ->
            healthInformationHelper?.save(false)
        })
        val listener1 = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, i ->
            healthInformationHelper?.save(true)
        })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("是否延续上一个体重管理阶段（选择“否”的话，初始体重和开始时间将从今天开始计算）")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener1)
                .create()
        dialog.show()
        listener.clearOnDetach(dialog)
        listener1.clearOnDetach(dialog)
    }

    // Only the positive button calls the helper's resetBeginWeight. The save click that opened
    // this dialog has already returned, so no save starts from here.
    private fun resetBeginWeight() {
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, i ->
            healthInformationHelper?.resetBeginWeight()
        })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("由于你近期体重变化较大，我们会重置你的初始体重，是否确定？")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", null)
                .create()
        dialog.show()
        listener.clearOnDetach(dialog)
    }

    // Formats every row. Null text, or a null TextView, changes nothing. The placeholder gets one
    // colour and any other text another, which is how unset rows are shown and how isConfig later
    // recognises them.
    private fun initSetStyle(text: String?, textView: TextView?) {
        text?.let {
            if (it == "请设置") {
                textView?.setNoEmptyText("请设置")
                textView?.setTextColor(ContextCompat.getColor(this, R.color.common_color_00CDA2))
            } else {
                textView?.setNoEmptyText(text)//防止出现空字符串
                textView?.setTextColor(ContextCompat.getColor(this, R.color.common_color_373D52))
            }
        }
    }

    // Opens the weight report page in BrowserActivity and finishes this screen, so going back from
    // the report does not return here.
    override fun saveSuccess() {
        BrowserActivity.comeOnBaby(this, "体重报告", DietitianUrlUtils.getWeightReportUrl(false, "app_my_info"))
        finish()
    }

    // Calls clear() on the StatisticalUtil instance that the change events used, after the base
    // class has torn down.
    override fun onDestroy() {
        super.onDestroy()
        StatisticalUtil.getInstance().clear()
    }

    // Required by IHealthInformationListener, but this screen shows nothing for begin date or
    // begin weight.
    override fun getBeginDate(date: String?) {}

    override fun getBeginWeight(weight: String?) {}
}
