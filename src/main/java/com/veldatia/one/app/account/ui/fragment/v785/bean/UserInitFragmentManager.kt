/*
 * Drives the step-by-step user setup flow by keeping a list of page fragments and an index into
 * it, and showing the page at that index in R.id.content_layout of the given activity. Forward
 * moves go through nextFragment, which appends a page unless it is already listed and then
 * advances the index. Back moves go through onBackPressed, which lowers the index. Each swap
 * removes the single entry just past the index, so after a step back the page that was left is
 * dropped and the next forward move appends whatever page comes next. Pages are built lazily, one
 * instance each, mostly by creator classes that receive this manager, and two of them report taps
 * to the host through clickNext.
 */
package com.veldatia.one.app.account.ui.fragment.v785.bean

import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.v785.BabyBirthdayFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.BasicInformationFinishFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.BirthdayFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.BreastfeedingFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.CreatePlanFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.CreateReportFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.DiseaseConditionFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.DueDateFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.ExerciseIntensityFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.FirstBehaviorProblemsFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.FourthBehaviorProblemsFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.HealthProblemFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.HeightAndWeightFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.IdealWeightFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.LossWeightGoalsFinishFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.PelvicFloorMusclesFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.RectusAbdominisFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.SecondBehaviorProblemsFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.SpecialStageFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.SportsArrangementFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.ThirdBehaviorProblemsFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.UserInitGuideFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.UserInitSexFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.WeightBeforePregnancyFragment_v785
import com.veldatia.one.app.account.ui.fragment.v785.WeightGoalFragment_v785
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.utils.ListUtil

/**
 * 用户初始化整个流程fragment管理类
 */
class UserInitFragmentManager(
        val activity: BaseActivity,
        var hasNextAnimation: () -> Boolean,
        var hasPreAnimation: () -> Boolean,
        var clickNext: (Int) -> Unit
) {

    /**
     * Starts at -1 so the first nextStep moves it to 0, the first page. Only nextStep and prevStep
     * change it.
     */
    private var index: Int = -1             //当前显示的fragment index
    /**
     * Pages in navigation order, where the entry at index is the one on screen. After each swap
     * the entry right after index, if any, is removed.
     */
    private val fragments: MutableList<BaseFragment> = ArrayList()    //要显示的fragment集合

    /**
     * Set by toGuideFragment. When true, onBackPressed steps back from any page after the first.
     * When false, the sex page does not step back.
     */
    var showGuide = false   //是否展示了引导页

    companion object {
        /**
         * Codes passed to clickNext so the host can tell which page's next button was tapped. This
         * class itself sends 4 and 6, from the basic-information-finish and baby-birthday pages.
         */
        const val CLICK_GUIDE_NEXT_BUTTON = 12      //引导页点击下一步按钮
        const val CLICK_CREATE_PLAN_NEXT_BUTTON = 11 //创建方案页点击下一步按钮
        const val CLICK_CREATE_REPORT_NEXT_BUTTON = 10  //创建报告页点击下一步按钮
        const val CLICK_DISEASE_CONDITION_NEXT_BUTTON = 9      //疾病状况页点击下一步按钮
        const val CLICK_IDEAL_WEIGHT_NEXT_BUTTON = 8      //理想体重页点击下一步按钮
        const val CLICK_WEIGHT_GOAL_NEXT_BUTTON = 7      //体重目标页点击下一步按钮
        const val CLICK_BABY_BIRTHDAY_NEXT_BUTTON = 6      //特殊阶段宝宝生日点击下一步按钮
        const val CLICK_WEIGHT_BEFORE_PREGNANCY_NEXT_BUTTON = 5 //基本信息孕前体重点击下一步按钮
        const val CLICK_BASIC_INFORMATION_FINISH_NEXT_BUTTON = 4      //基本信息填写完成页点击下一步按钮
        const val CLICK_BIRTHDAY_NEXT_BUTTON = 3       //出生日期页点击下一步按钮

        /**
         * Tells replaceFragment which animation pair to use: NEXT slides with right_in/right_out
         * and PREV with left_in/left_out, each only if the matching host callback returns true.
         */
        private const val REPLACE_FRAGMENT_NEXT = 1         //fragment替换类型：向下一个fragment前进
        private const val REPLACE_FRAGMENT_PREV = 2         //fragment替换类型：向上一个fragment返回
    }

    /**
     * Copies the flag to both the guide page and this manager before showing the guide, because
     * onBackPressed reads showGuide on every back press.
     */
    fun toGuideFragment(showGuide: Boolean) {
        guideFragment.showGuide = showGuide
        this.showGuide = showGuide
        nextFragment(guideFragment)
    }

    fun toDiseaseConditionFragment() {
        nextFragment(diseaseConditionFragment)
    }

    /**
     * 前往特殊阶段页面
     */
    fun toSpecialStageFragment() {
        nextFragment(specialStageFragment)
    }

    /**
     * 前往孕前体重页面
     */
    fun toWeightBeforePregnancyFragment() {
        nextFragment(weightBeforePregnancyFragment)
    }

    /**
     * 前往预产期页面
     */
    fun toDueDateFragment() {
        nextFragment(dueDateFragment)
    }

    /**
     * 前往宝宝出生日期页面
     */
    fun toBabyBirthdayFragment() {
        nextFragment(babyBirthdayFragment)
    }

    /**
     * 前往基本信息填写完成页面
     */
    fun toBasicInformationFinishFragment() {
        nextFragment(basicInformationFinishFragment)
    }

    /**
     * 前往哺乳期页面
     */
    fun toBreastfeedingFragment() {
        nextFragment(breastfeedingFragment)
    }

    /**
     * 前往理想体重页面
     */
    fun toIdealWeightFragment() {
        nextFragment(idealWeightFragment)
    }

    /**
     * 前往运动强度页面
     */
    fun toExerciseIntensityFragment() {
        nextFragment(exerciseIntensityFragment)
    }

    /**
     * 前往报告生成页面
     */
    fun toCreateReportFragment() {
        nextFragment(createReportFragment)
    }

    /**
     * 前往方案生成页面
     */
    fun toCreatePlanFragment() {
        nextFragment(createPlanFragment)
    }

    /**
     * 前往体重目标页
     */
    fun toWeightGoalFragment() {
        nextFragment(weightGoalFragment)
    }

    /**
     * 向上一个fragment返回
     */
    fun onBackPressed(back: Boolean): Boolean {
        // Returns true when no step back was taken: at the first page, when index is not below the
        // list size, or, without the guide, on the sex page. Otherwise it steps back and returns
        // false.
        if (back) {
            var exit = true
            if (showGuide) { //展示了引导页
                // The current page gets its own onBackPressed first, then prevStep shows the page
                // before it and drops the current one. For example, [guide, sex, height] at index
                // 2 becomes [guide, sex] at index 1.
                if (index < ListUtil.getSize(fragments) && index != 0) {
                    fragments[index].onBackPressed()
                    prevStep()
                    exit = false
                }
            } else {
                if (index < ListUtil.getSize(fragments) && index != 0) {
                    val it = fragments[index]
                    it.onBackPressed()
                    // Without the guide the sex page acts as the start: its onBackPressed still
                    // runs, but the index stays where it is and true is returned.
                    if (it !is UserInitSexFragment_v785) {
                        prevStep()
                        exit = false
                    }
                }
            }
            return exit
        }
        // When back is false, no page is told and nothing moves.
        return false
    }

    /**
     * Each lazy page property yields one instance, so contains finds a page that is already listed
     * and it is not added twice. The page shown is whatever sits at index+1, which after a step
     * back is the newly appended one.
     */
    internal fun nextFragment(fragment: BaseFragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment)
        }
        nextStep()
    }

    /**
     * Lowers the index before swapping, so replaceFragment removes the page just left, which now
     * sits at index+1.
     */
    private fun prevStep() {
        index--
        replaceFragment(REPLACE_FRAGMENT_PREV)
    }

    private fun nextStep() {
        // index grows only when a page exists at the new position.
        if (index + 1 < ListUtil.getSize(fragments)) {
            index++
            replaceFragment(REPLACE_FRAGMENT_NEXT)
        }
    }

    /**
     * Removes only one entry after index, the page left on a step back, so the list matches the
     * screen. A page reached again later is appended at the end.
     */
    private fun replaceFragment(order: Int) {
        val fragment = fragments[index]
        replaceFragment(order, fragment)
        if (index + 1 < ListUtil.getSize(fragments)) {
            fragments.removeAt(index + 1)
        }
    }

    /**
     * The animation callbacks are asked on every swap, so the host can turn animations on or off
     * between steps.
     */
    private fun replaceFragment(order: Int, fragment: BaseFragment) {
        activity.supportFragmentManager.beginTransaction().also { transaction ->
            if (order == REPLACE_FRAGMENT_NEXT) {
                if (hasNextAnimation.invoke()) {
                    transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out)
                }
            } else if (order == REPLACE_FRAGMENT_PREV) {
                if (hasPreAnimation.invoke()) {
                    transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out)
                }
            }
            // replace puts this page in content_layout in place of the previous one.
            // commitAllowingStateLoss lets the commit run even after the activity's state is
            // saved, though the change can then be lost when that state is restored.
            transaction.replace(R.id.content_layout, fragment)
        }.commitAllowingStateLoss()
    }

    /**
     * Built once. The guide reports its next tap through clickNext, then moves on to the sex
     * page.
     */
    private val guideFragment by lazy {
        // The same instance is shown each time, and toGuideFragment sets its showGuide before
        // every display.
        UserInitGuideFragmentCreator(this).invoke()
    }

    /**
     * Internal pages can be passed to nextFragment from elsewhere in the module. Being built once
     * and reused is what lets nextFragment's contains check recognise them.
     */
    internal val sexFragment by lazy {
        SexFragmentCreator(this).invoke()
    }

    internal val heightAndWeightFragment by lazy {
        HeightAndWeightCreator(this).invoke()
    }

    internal val birthdayFragment by lazy {
        BirthdayFragmentCreator(this).invoke()
    }

    private val specialStageFragment by lazy {
        SpecialStageCreator(this).invoke()
    }

    private val basicInformationFinishFragment by lazy {
        // Built inline rather than by a creator. Its next callback only reports
        // CLICK_BASIC_INFORMATION_FINISH_NEXT_BUTTON (4) and does not pick the following page
        // itself.
        BasicInformationFinishFragment_v785
                .newInstance()
                .also { fragment ->
                    fragment.setNext {
                        clickNext.invoke(CLICK_BASIC_INFORMATION_FINISH_NEXT_BUTTON)
                    }
                }
    }

    private val weightBeforePregnancyFragment by lazy {
        WeightBeforePregnancyCreator(this).invoke()
    }

    private val dueDateFragment by lazy {
        DueDateFragmentCreator(this).invoke()
    }

    internal val sportsArrangementFragment by lazy {
        SportsArrangementCreator(this).invoke()
    }

    private val babyBirthdayFragment by lazy {
        // Same pattern as the basic-information-finish page, reporting
        // CLICK_BABY_BIRTHDAY_NEXT_BUTTON (6). clickNext is read when the tap happens, so a later
        // reassignment of that var is honoured.
        BabyBirthdayFragment_v785.newInstance().also { fragment ->
            fragment.setNext {
                clickNext.invoke(CLICK_BABY_BIRTHDAY_NEXT_BUTTON)
            }
        }
    }

    private val weightGoalFragment by lazy {
        WeightGoalFragmentFactory(this).invoke()
    }

    private val idealWeightFragment by lazy {
        IdealWeightCreator(this).invoke()
    }

    private val breastfeedingFragment by lazy {
        BreastfeedingFragmentCreator(this).invoke()
    }

    internal val pelvicFloorMusclesFragment by lazy {
        PelvicFloorMusclesCreator(this).invoke()
    }

    internal val rectusAbdominisFragment by lazy {
        RectusAbdominisCreator(this).invoke()
    }

    internal val diseaseConditionFragment by lazy {
        DiseaseConditionFragmentCreator(this).invoke()
    }

    private val exerciseIntensityFragment by lazy {
        ExerciseIntensityFragmentCreator(this).invoke()
    }

    internal val healthProblemFragment by lazy {
        HealthProblemFragmentCreator(this).invoke()
    }

    internal val firstBehaviorProblemsFragment by lazy {
        FirstBehaviorProblemsFragmentCreator(this).invoke()
    }

    internal val secondBehaviorProblemsFragment by lazy {
        SecondBehaviorProblemsCreator(this).invoke()
    }

    internal val thirdBehaviorProblemsFragment by lazy {
        ThirdBehaviorProblemsCreator(this).invoke()
    }

    internal val fourthBehaviorProblemsFragment by lazy {
        FourthBehaviorProblemsFragmentCreator(this).invoke()
    }

    internal val createReportFragment by lazy {
        CreateReportFragmentCreator(this).invoke()
    }

    internal val createPlanFragment by lazy {
        CreatePlanFragmentCreator(this).invoke()
    }

    internal val lossWeightGoalsFinishFragment by lazy {
        LossWeightGoalsFinishCreator(this).invoke()
    }

}
