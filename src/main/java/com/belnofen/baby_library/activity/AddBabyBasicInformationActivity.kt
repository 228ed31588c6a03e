/*
 * Collects a baby's name, birthday and sex on one screen and forwards them to the
 * perfect-information page. Birthday and sex live in AddBabyVM's LiveData, and initData observes
 * them to redraw the birthday text and the sex buttons. The sex buttons write through setSex,
 * while the birthday comes back from the dialog as a "baby_birthday_event" bus event that is
 * handed to setBirthday. The next button reads the name from the text field and the two LiveData
 * values, checks them with checkBasicInformation, and navigates only when that returns true. A
 * "baby_add_activity_finish_event" closes the screen.
 */
package com.belnofen.baby_library.activity

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyBirthdayDialogFragment
import com.belnofen.baby_library.entity.BabyBirthdayEvent
import com.belnofen.baby_library.util.checkBasicInformation
import com.belnofen.baby_library.util.selectedSexStyle
import com.belnofen.baby_library.util.textFillStyle
import com.belnofen.baby_library.util.unselectedSexStyle
import com.belnofen.baby_library.vm.AddBabyVM
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.router.tools.baby.toPerfectBabyInformationActivity
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.baby_act_add_baby_basic_information.*

/**
 * >>>宝宝基本信息填写，添加宝宝
 */

@Route(path = "/baby/add_basic_information")
class AddBabyBasicInformationActivity : BaseCommonActivity<AddBabyVM>() {

    // One dialog instance is created with the activity and reused for every birthday tap, and the
    // current birthday value is passed to show each time.
    private var babyBirthdayDialogFragment = BabyBirthdayDialogFragment.newInstance()

    // Starts as this class's name, but injection overwrites it with null when the intent has no
    // Page_From extra. It is passed unchanged as the last argument of the next-step navigation.
    @JvmField
    @Autowired(name = "Page_From")
    var pageFrom: String? = "AddBabyBasicInformationActivity"

    override fun getLayoutRes(): Int = R.layout.baby_act_add_baby_basic_information

    override fun providerVM(): Class<AddBabyVM> = AddBabyVM::class.java

    override fun initData(savedInstanceState: Bundle?) {
        // Fills pageFrom from the intent, and until this runs the field holds its default.
        ARouter.getInstance().inject(this)
        mVm.birthdayData.observe(this, Observer {
            tv_birthday.textFillStyle(it)
        })
        // A null sex leaves both buttons in their current style, and any non-null value other than
        // "male" is drawn as female.
        mVm.sexData.observe(this, Observer {
            if (it != null) {
                if (it == "male") {
                    selectMale()
                } else {
                    selectFemale()
                }
            }
        })
    }

    override fun initView() {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        tv_next.setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        tv_next.setOnAvoidMultipleClickListener {
            // The name is read from the field at click time, not from the view model, and the same
            // three reads are repeated for the navigation arguments. Nulls are passed for the
            // fields this screen does not collect.
            if (checkBasicInformation(et_name.editableText.toString(), mVm.birthdayData.value, mVm.sexData.value)) {
                //跳转完善宝宝信息
                toPerfectBabyInformationActivity(0, et_name.editableText.toString(), mVm.birthdayData.value, mVm.sexData.value, null, null, null, null, pageFrom)
            }
        }

        // The chosen date does not come back through this call; it arrives through the
        // baby_birthday_event listener registered in createEvent.
        view_birthday.setOnAvoidMultipleClickListener {
            //选择生日
            babyBirthdayDialogFragment.show(
                this,
                supportFragmentManager,
                "babyBirthdayDialogFragment",
                mVm.birthdayData.value
            )
        }
        // true means male and false means female. The buttons are not restyled here; restyling
        // happens only when the sexData observer fires.
        btn_male.setOnAvoidMultipleClickListener {
            //性别选男
            mVm.setSex(true)
        }
        btn_female.setOnAvoidMultipleClickListener {
            //性别选女
            mVm.setSex(false)
        }
    }

    override fun loadData() {
        mVm.init()
    }

    override fun createEvent(): LifecycleObserver {
        // Both listeners are keyed by event name, and the chained registrations are returned
        // together as one LifecycleObserver.
        return EventBusManager(this).register("baby_birthday_event", object : EventListener<BabyBirthdayEvent> {
            override fun event(eventBean: BabyBirthdayEvent) {
                mVm.setBirthday(eventBean.birthday)
            }
        }).register("baby_add_activity_finish_event",object : EventListener<Boolean>{
            override fun event(eventBean: Boolean) {
                //结束当前Activity
                finish()
            }

        })
    }

    /**
     * 选中男孩
     */
    private fun selectMale() {
        // Each selection styles one button as selected and the other as unselected, so only one
        // ever appears chosen.
        selectedSexStyle(btn_male, this)
        unselectedSexStyle(btn_female, this)
    }

    /**
     * 选中女孩
     */
    private fun selectFemale() {
        selectedSexStyle(btn_female, this)
        unselectedSexStyle(btn_male, this)
    }
}
