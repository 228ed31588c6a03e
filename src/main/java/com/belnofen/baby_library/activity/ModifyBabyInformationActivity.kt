/*
 * Shows and edits one baby's profile: it takes the baby id from the router, asks the view model to
 * load that baby, and writes each LiveData field into its row whenever the field changes. The name
 * is edited on a separate screen and comes back through onActivityResult. Gestational week,
 * delivery method and birth weight are picked in dialogs, and their results arrive as bus events
 * that are saved only after the user confirms. The avatar goes through the photo picker and an
 * upload call, and a successful delete posts a BabyOperatingEvent and closes the screen.
 */
package com.belnofen.baby_library.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyBirthWeightDialogFragment
import com.belnofen.baby_library.dialog.BabyDeliveryMethodDialogFragment
import com.belnofen.baby_library.dialog.BabyGestationalWeekDialogFragment
import com.belnofen.baby_library.entity.BabyBirthWeightEvent
import com.belnofen.baby_library.entity.BabyDeliveryMethodEvent
import com.belnofen.baby_library.entity.BabyGestationalWeekEvent
import com.belnofen.baby_library.util.loadBabyAvatar
import com.belnofen.baby_library.util.setBabySex
import com.belnofen.baby_library.util.showBabyInformationDialog
import com.belnofen.baby_library.util.textFillStyle
import com.belnofen.baby_library.vm.ModifyBabyInformationVM
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.utils.WeightUnitManager
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.baby_act_modify_baby_information.*
import java.io.File
import kotlin.jvm.JvmField

/**
 * desc   : 修改宝宝信息
 */
@Route(path = "/baby/modify_information")
class ModifyBabyInformationActivity : BaseCommonActivity<ModifyBabyInformationVM>() {

    override fun providerVM() = ModifyBabyInformationVM::class.java

    /**
     * ARouter.inject in initData fills this from the "baby_id_key" extra. Without that extra it
     * stays 0, and 0 is the id then passed to getBabyInfo, the upload and save calls, and
     * deleteBaby.
     */
    @Autowired(name = "baby_id_key")
    @JvmField
    var babyId: Int = 0

    override fun getLayoutRes() = R.layout.baby_act_modify_baby_information

    /**
     * Each dialog fragment is created once, when the activity is constructed, and the same
     * instance is shown on every tap.
     */
    private var babyGestationalWeekDialogFragment = BabyGestationalWeekDialogFragment.newInstance()

    private var babyDeliveryMethodDialogFragment = BabyDeliveryMethodDialogFragment.newInstance()

    private var babyBirthWeightDialogFragment = BabyBirthWeightDialogFragment.newInstance()

    override fun initData(savedInstanceState: Bundle?) {

        // This must run before anything reads babyId, or those calls get the default 0.
        ARouter.getInstance().inject(this)

        mVm.nameData.observe(this, Observer {
            tv_name.setNoEmptyText(it)
        })
        mVm.birthdayData.observe(this, Observer {
            tv_birthday.setNoEmptyText(it)
        })
        mVm.sexData.observe(this, Observer {
            tv_sex.setBabySex(it)
        })
        mVm.avatarUrl.observe(this, Observer {
            // The sex value is read only at the moment the avatar URL changes, so the loader uses
            // whatever sexData holds then.
            iv_avatar.loadBabyAvatar(mVm.sexData.value, it)
        })
        mVm.gestationalWeek.observe(this, Observer {
            it?.let {
                // The value is a count of days, split into weeks and leftover days; for example
                // 276 days shows as 39周+3日, since 276/7 = 39 and 276%7 = 3.
                tv_gestational_week
                        .textFillStyle(String.format("%s周+%s日", it / 7, it % 7))
            }
        })
        mVm.deliveryMethod.observe(this, Observer {
            tv_delivery_method
                    .textFillStyle(it)
        })
        mVm.birthWeight.observe(this, Observer {
            it?.let {
                tv_birth_weight
                        .textFillStyle(WeightUnitManager.getWeight(this, it).toString() +
                                WeightUnitManager.weightUnit(this))
            }
        })

        mVm.deleteBabyEvent.observe(this, Observer {
            it?.let {
                // Null or false values are ignored; only true announces the deletion to other
                // screens and closes this one.
                if (it) {
                    EventBus.getDefault().post(BabyOperatingEvent("delete"))
                    finish()
                }
            }
        })
    }

    override fun loadData() {
        mVm.getBabyInfo(babyId)
    }

    override fun initView() {

        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())

        iv_avatar.setOnAvoidMultipleClickListener {
            // Taps on the avatar, the name and the fill-once rows do nothing until the view model
            // sets isFinish.
            if (mVm.isFinish) {
                photoPicker()
            }
        }
        view_name.setOnAvoidMultipleClickListener {
            if (mVm.isFinish) {
                // If no name has loaded yet, the rename screen is not opened.
                mVm.nameData.value?.let {
                    ModifyBabyNameActivity.start(this, it, REQUEST_CODE_MODIFY_BABY_NAME)
                }
            }

        }
        // these values can only be filled in once, so the dialogs open only while still empty
        view_gestational_week.setOnAvoidMultipleClickListener {
            if (mVm.gestationalWeek.value == null) {
                if (mVm.isFinish) {
                    babyGestationalWeekDialogFragment.show(this, supportFragmentManager,
                            "babyGestationalWeekDialogFragment", mVm.gestationalWeek.value)
                }
            }
        }
        view_delivery_method.setOnAvoidMultipleClickListener {
            if (mVm.deliveryMethod.value == null) {
                if (mVm.isFinish) {
                    babyDeliveryMethodDialogFragment.show(this, supportFragmentManager,
                            "babyDeliveryMethodDialogFragment", mVm.deliveryMethod.value)
                }
            }
        }
        view_birth_weight.setOnAvoidMultipleClickListener {
            if (mVm.birthWeight.value == null) {
                if (mVm.isFinish) {
                    babyBirthWeightDialogFragment.show(this, supportFragmentManager,
                            "babyBirthWeightDialogFragment", mVm.birthWeight.value)
                }
            }
        }
        tv_delete_baby.setOnAvoidMultipleClickListener {
            // deleteBaby runs only if the user confirms in this dialog, and the screen closes
            // later through the deleteBabyEvent observer.
            showBabyInformationDialog("删除后该宝宝的信息无法恢复，是否确认？", this) {
                mVm.deleteBaby(babyId)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun photoPicker() {
        // Only the first returned path is used.
        PhotoPickerProxy.show(activity, 1, null, 1, true, false).subscribe { list ->
            if (DataUtils.isEmpty(list)) {
                // An empty result leaves the avatar unchanged.
                return@subscribe
            }
            val imagePath = list!![0]
            // The chosen file path is turned into a file Uri and handed to the view model, which
            // uploads it for this baby.
            mVm.uploadAvatarUri(babyId, Uri.fromFile(File(imagePath)))
        }
    }

    /**
     * Each event key is mapped to a listener for the value a dialog picked. Each listener asks for
     * confirmation and then saves the value under babyId. The returned EventBusManager is handed
     * back as a LifecycleObserver.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(this)
                .register("baby_gestation_week_event",
                        object : EventListener<BabyGestationalWeekEvent> {
                            override fun event(eventBean: BabyGestationalWeekEvent) {
                                showBabyInformationDialog("出生孕周填写后不可更改，是否确认？",
                                        this@ModifyBabyInformationActivity) {
                                    // The day count sent here is the same unit that the
                                    // gestationalWeek observer splits into weeks and days.
                                    mVm.setGestationalWeek(babyId, eventBean.day)
                                }
                            }
                        })
                .register("baby_delivery_method_event",
                        object : EventListener<BabyDeliveryMethodEvent> {
                            override fun event(eventBean: BabyDeliveryMethodEvent) {
                                showBabyInformationDialog("分娩方式填写后不可更改，是否确认？",
                                        this@ModifyBabyInformationActivity) {
                                    mVm.setDeliveryMethod(babyId, eventBean.method)
                                }
                            }
                        })
                .register("baby_birth_weight_event",
                        object : EventListener<BabyBirthWeightEvent> {
                            override fun event(eventBean: BabyBirthWeightEvent) {
                                showBabyInformationDialog("出生体重填写后不可更改，是否确认？",
                                        this@ModifyBabyInformationActivity) {
                                    mVm.setBirthWeight(babyId, eventBean.weight)
                                }
                            }
                        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent means no reply came back, and the name stays unchanged.
        data?.let {
            if (requestCode == REQUEST_CODE_MODIFY_BABY_NAME) {
                val newBabyName = data.getStringExtra("extra_new_baby_name")
                // The new name is set on the LiveData before the save call, so tv_name updates at
                // once and the view model can read the new name. The current avatar URL is sent
                // with it.
                mVm.nameData.value = newBabyName
                mVm.modifyBabyBasicInformation(babyId, mVm.avatarUrl.value)
            }
        }
    }

    companion object {
        const val REQUEST_CODE_SELECT_AVATAR = 1

        /**
         * This value must match the request code passed to ModifyBabyNameActivity.start, or the
         * returned name is never handled.
         */
        const val REQUEST_CODE_MODIFY_BABY_NAME = 2
    }

}
