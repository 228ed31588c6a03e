/*
 * Lets the user fill in a baby's birth and growth details, then saves them. The route injects the
 * baby's identity and last measurements, and each field row opens its own dialog fragment. A
 * dialog's result comes back as a named EventBusManager event, which is written into the view
 * model. View-model LiveData observers then redraw the matching row, so dialogs never touch the
 * views directly. A save result from the view model is broadcast to other screens through both
 * EventBusManager and EventBus.
 */
package com.belnofen.baby_library.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyBirthWeightDialogFragment
import com.belnofen.baby_library.dialog.BabyCurrentHeadDialogFragment
import com.belnofen.baby_library.dialog.BabyCurrentWeightDialogFragment
import com.belnofen.baby_library.dialog.BabyDeliveryMethodDialogFragment
import com.belnofen.baby_library.dialog.BabyGestationalWeekDialogFragment
import com.belnofen.baby_library.dialog.BabyHeightDialogFragment
import com.belnofen.baby_library.entity.BabyBirthWeightEvent
import com.belnofen.baby_library.entity.BabyCurrentHeadEvent
import com.belnofen.baby_library.entity.BabyCurrentLengthEvent
import com.belnofen.baby_library.entity.BabyCurrentWeightEvent
import com.belnofen.baby_library.entity.BabyDeliveryMethodEvent
import com.belnofen.baby_library.entity.BabyGestationalWeekEvent
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.baby_library.util.textFillStyle
import com.belnofen.baby_library.vm.PerfectBabyInformationVM
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.BabyReadyPostEvent
import com.belnofen.common_library.utils.WeightUnitManager
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.baby_act_perfect_baby_information.*

/**
 * Description：完善宝宝信息页面
 */
@Route(path = "/baby/perfect_formation")
class PerfectBabyInformationActivity : BaseCommonActivity<PerfectBabyInformationVM>() {

    // The Autowired names are the keys the caller must use for its route extras; a missing extra
    // leaves the default shown here.
    @Autowired(name = "name_key")
    @JvmField
    var name: String? = null
    @Autowired(name = "birthday_key")
    @JvmField
    var birthday: String? = null
    @Autowired(name = "sex_key")
    @JvmField
    var sex: String? = null
    @Autowired(name = "avatar_url_key")
    @JvmField
    var avatarUrl: String? = null

    // Zero is the default when no id is passed, and initView picks the shorter tip text in that
    // case.
    @Autowired(name = "baby_id_key")
    @JvmField
    var babyId: Int = 0

    // The last_* values arrive as strings and are parsed with toFloat in initData, so a
    // non-numeric value throws NumberFormatException there.
    @Autowired(name = "last_height")
    @JvmField
    var last_height: String? = null
    @Autowired(name = "last_weight")
    @JvmField
    var last_weight: String? = null
    @Autowired(name = "last_head_length")
    @JvmField
    var last_head_length: String? = null

    // Compared against "NewUserInitActivity" when a save succeeds to choose which EventBus event
    // is posted.
    @Autowired(name = "Page_From")
    @JvmField
    var pageFrom: String? = "PerfectBabyInformationActivity"


    // Each dialog is created once per activity instance and reused on every click; its show call
    // receives the current view-model value as the starting selection.
    private var babyGestationalWeekDialogFragment: BabyGestationalWeekDialogFragment = BabyGestationalWeekDialogFragment.newInstance()
    private var babyHeightDialogFragment: BabyHeightDialogFragment =
            BabyHeightDialogFragment.newInstance()
    private var babyDeliveryMethodDialogFragment = BabyDeliveryMethodDialogFragment.newInstance()
    private var babyBirthWeightDialogFragment = BabyBirthWeightDialogFragment.newInstance()
    private var babyCurrentWeightDialogFragment = BabyCurrentWeightDialogFragment.newInstance()
    private var babyCurrentHeadDialogFragment = BabyCurrentHeadDialogFragment.newInstance()

    override fun getLayoutRes(): Int {
        return R.layout.baby_act_perfect_baby_information
    }


    override fun providerVM(): Class<PerfectBabyInformationVM> {
        return PerfectBabyInformationVM::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        // Injection fills the Autowired fields, so it must run before the birthday and last_*
        // values are read below.
        ARouter.getInstance().inject(this)

        // The value is a day count split into weeks and days; for example, 275 gives 275 / 7 = 39
        // and 275 % 7 = 2, shown as "39周+2日".
        mVm.gestationalWeek.observe(this, Observer { if (it != null) tv_gestational_week.textFillStyle("${it / 7}周+${it % 7}日") })
        mVm.deliveryMethod.observe(this, Observer { tv_delivery_method.textFillStyle(it) })
        // WeightUnitManager converts the stored weight for display and supplies the unit suffix,
        // so the text follows the user's unit setting.
        mVm.birthWeight.observe(this, Observer { if (it != null) tv_birth_weight.textFillStyle(WeightUnitManager.getWeight(this, it!!).toString() + WeightUnitManager.weightUnit(this)) })
        mVm.currentLength.observe(this, Observer { if (it != null) tv_current_length.textFillStyle("${it}厘米") })
        mVm.currentWeight.observe(this, Observer { if (it != null) tv_current_weight.textFillStyle(WeightUnitManager.getWeight(this, it!!).toString() + WeightUnitManager.weightUnit(this)) })
        mVm.currentHeadCircumference.observe(this, Observer { if (it != null) tv_head_length.textFillStyle("${it}厘米") })

        // The age thresholds decide which rows are required, shown or renamed. For example, age 3
        // leaves the birth fields required, hides head circumference and titles the length row
        // "当前身长".
        mVm.currentAge.observe(this, Observer {
            if (it != null) {
                // When the age is 4 or less, the birth rows show the prompts "请选择"/"请输入" with
                // their arrows visible; above 4 they read "选填" and the arrows are hidden.
                if (it <= 4) {
                    //必填(出身孕周、分娩方式、出生体重)
                    tv_gestational_week.textFillStyle("请选择")
                    tv_delivery_method.textFillStyle("请选择")
                    tv_birth_weight.textFillStyle("请输入")
                    iv_gestational_week_arrow.visibility = View.VISIBLE
                    iv_delivery_method_arrow.visibility = View.VISIBLE
                } else {
                    //选填(出身孕周、分娩方式、出生体重)
                    tv_gestational_week.textFillStyle("选填")
                    tv_delivery_method.textFillStyle("选填")
                    tv_birth_weight.textFillStyle("选填")
                    iv_gestational_week_arrow.visibility = View.GONE
                    iv_delivery_method_arrow.visibility = View.GONE
                }
                // The head row is only ever hidden here, never made visible again, so it stays
                // gone even if a later age value is 2 or less.
                if (it <= 2) {
                    //显示(当前头围)
                    tv_head_length.textFillStyle("选填")
                } else {
                    //隐藏(当前头围)
                    view_current_head.visibility = View.GONE
                    view_current_head_line.visibility = View.GONE
                }
                // The row title is also passed to the height dialog, so the dialog's label follows
                // this threshold.
                if (it <= 3) {
                    tv_current_length_title.text = "当前身长"
                } else {
                    tv_current_length_title.text = "当前身高"
                }
            }
        })

        // A non-null save result first tells the add and confirm screens to finish through named
        // events. It then posts a follow-up event whose kind depends on where this page was opened
        // from.
        mVm.saveEvent.observe(this, Observer {
            if (it != null) {
                EventBusManager.sendEvent(this, "baby_add_activity_finish_event", true)
                EventBusManager.sendEvent(this, "baby_confirm_information_activity_finish_event", true)
                BabySensorsUtils.app_click_baby_gene_related()
                UserRepository.enterAddBabyShowTip(false)
                // Only the new-user path shows a loading indicator here; onDestroy dismisses it.
                if (pageFrom == "NewUserInitActivity") {
                    //新用户引导页
                    showLoading()
                    EventBus.getDefault().post(BabyReadyPostEvent(false, it.name, it.babyId, it.growth_report_url, it.avatarUrl, it.sex))
                } else {
                    EventBus.getDefault().post(BabyOperatingEvent("add", it.name, it.babyId, it.growth_report_url, it.avatarUrl, it.sex))
                }
                // The saved object is posted as-is only when isAddBaby is true; a null or false
                // value skips this.
                if (it.isAddBaby == true) {
                    EventBus.getDefault().post(it)
                }
            }
        })


        // The birthday goes to the view model first; any age-driven row changes reach the views
        // only through the currentAge observer.
        mVm.setBirthday(birthday)
        last_height?.let { mVm.setCurrentLength(it.toFloat()) }
        last_weight?.let { mVm.setCurrentWeight(it.toFloat()) }
        // Visibility is read at this moment, so the last head circumference is seeded only if the
        // age observer has not already hidden the row.
        last_head_length?.let { if (view_current_head.visibility == View.VISIBLE) mVm.setCurrentHeadCircumference(it.toFloat()) }
    }

    override fun initView() {
        // A zero id selects the tip without the health-report sentence; both versions warn that
        // the birth fields cannot be changed after saving.
        if (babyId == 0) {
            tv_tips.text = "出身孕周、分娩方式、出生体重保存后不可修改，请核对无误后保存"
        } else {
            tv_tips.text = "完善宝宝信息后可查看健康报告，出生孕周、分娩方式、出生体重保存后不可修改，请核对无误后保存"
        }
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        tv_save.setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        // Save sends the injected identity fields together with the id; the measurements are
        // already held in the view model.
        tv_save.setOnAvoidMultipleClickListener {
            mVm.save(babyId, name, sex, birthday, avatarUrl)
        }

        view_current_length.setOnAvoidMultipleClickListener {
            // The height dialog also receives the row title and the current age, besides the
            // current length.
            babyHeightDialogFragment.show(supportFragmentManager, "babyHeightDialogFragment", mVm.currentLength.value, tv_current_length_title.text.toString(), mVm.currentAge.value)
        }

        view_delivery_method.setOnAvoidMultipleClickListener {
            // The other dialogs also take the activity itself, while the height dialog call does
            // not.
            babyDeliveryMethodDialogFragment.show(this, supportFragmentManager, "babyDeliveryMethodDialogFragment", mVm.deliveryMethod.value)
        }

        view_gestational_week.setOnAvoidMultipleClickListener {
            babyGestationalWeekDialogFragment.show(this, supportFragmentManager, "babyGestationalWeekDialogFragment", mVm.gestationalWeek.value)
        }

        view_current_head.setOnAvoidMultipleClickListener { babyCurrentHeadDialogFragment.show(this, supportFragmentManager, "babyCurrentHeadDialogFragment", mVm.currentHeadCircumference.value) }

        view_birth_weight.setOnAvoidMultipleClickListener { babyBirthWeightDialogFragment.show(this, supportFragmentManager, "babyBirthWeightDialogFragment", mVm.birthWeight.value) }

        view_current_weight.setOnAvoidMultipleClickListener { babyCurrentWeightDialogFragment.show(this, supportFragmentManager, "babyCurrentWeightDialogFragment", mVm.currentWeight.value, mVm.currentAge.value) }

    }

    override fun loadData() {

    }

    // The event names here must match the ones the dialogs send. Each handler only calls a
    // view-model setter, and the LiveData observers in initData then redraw the row.
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(this)
                .register("baby_gestation_week_event", object : EventListener<BabyGestationalWeekEvent> {
                    override fun event(eventBean: BabyGestationalWeekEvent) {
                        mVm.setGestationalWeek(eventBean.day)
                    }
                })
                .register("baby_delivery_method_event", object : EventListener<BabyDeliveryMethodEvent> {
                    override fun event(eventBean: BabyDeliveryMethodEvent) {
                        mVm.setDeliveryMethod(eventBean.method)
                    }
                })
                .register("baby_birth_weight_event", object : EventListener<BabyBirthWeightEvent> {
                    override fun event(eventBean: BabyBirthWeightEvent) {
                        mVm.setBirthWeight(eventBean.weight)
                    }
                })
                .register("baby_current_length_event", object : EventListener<BabyCurrentLengthEvent> {
                    override fun event(eventBean: BabyCurrentLengthEvent) {
                        mVm.setCurrentLength(eventBean.length)
                    }
                })
                .register("baby_current_weight_event", object : EventListener<BabyCurrentWeightEvent> {
                    override fun event(eventBean: BabyCurrentWeightEvent) {
                        mVm.setCurrentWeight(eventBean.weight)
                    }
                })
                .register("baby_current_head_event", object : EventListener<BabyCurrentHeadEvent> {
                    override fun event(eventBean: BabyCurrentHeadEvent) {
                        mVm.setCurrentHeadCircumference(eventBean.length)
                    }
                })
    }


    // Dismissing after super.onDestroy ensures the loading indicator from the new-user save path
    // is not left showing when the page is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
    }
}
