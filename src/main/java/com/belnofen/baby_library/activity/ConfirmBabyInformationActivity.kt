/*
 * Shows a baby's name, birthday, sex and avatar for confirmation before moving on to the next
 * information screen. initData injects the routed babyId, binds each view model LiveData to its
 * view and then asks the view model to load that baby. The user can change the avatar through the
 * photo picker or change the name through ModifyBabyNameActivity, whose result is written back
 * into nameData. The next button forwards the current values to the perfect-information screen,
 * and a bus event closes this screen from elsewhere.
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
import com.belnofen.baby_library.util.loadBabyAvatar
import com.belnofen.baby_library.util.setBabySex
import com.belnofen.baby_library.vm.ConfirmBabyInformationVM
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.router.tools.baby.toPerfectBabyInformationActivity
import kotlinx.android.synthetic.main.baby_act_confirm_baby_information.*
import java.io.File
import kotlin.jvm.JvmField

@Route(path = "/baby/confirm_information")
class ConfirmBabyInformationActivity : BaseCommonActivity<ConfirmBabyInformationVM>() {

    /**
     * Filled by ARouter.inject in initData from the "baby_id_key" route parameter; it stays 0 when
     * the parameter is absent.
     */
    @JvmField
    @Autowired(name = "baby_id_key")
    var babyId = 0

    /**
     * Only REQUEST_CODE_MODIFY_BABY_NAME is matched in onActivityResult; the avatar result arrives
     * through the photo picker subscription instead.
     */
    companion object {
        const val REQUEST_CODE_SELECT_AVATAR = 1
        const val REQUEST_CODE_MODIFY_BABY_NAME = 2
    }

    override fun providerVM(): Class<ConfirmBabyInformationVM> {
        return ConfirmBabyInformationVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.baby_act_confirm_baby_information
    }

    override fun loadData() {
    }

    /**
     * inject must run before getBabyInfo, because babyId is still 0 until injection sets it.
     */
    override fun initData(savedInstanceState: Bundle?) {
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
        // The avatar is drawn with whatever sexData holds at that moment; a later sex change alone
        // does not redraw the avatar.
        mVm.avatarUrl.observe(this, Observer {
            iv_avatar.loadBabyAvatar(mVm.sexData.value, it)
        })
        mVm.getBabyInfo(babyId)
    }

    override fun initView() {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        tv_next.setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        tv_next.setOnAvoidMultipleClickListener {
            // Without a loaded babyInfoBean the height, weight and head length are passed as null;
            // otherwise the last recorded values from the bean are passed on.
            if (null == mVm.babyInfoBean) {
                toPerfectBabyInformationActivity(babyId,
                        mVm.nameData.value,
                        mVm.birthdayData.value,
                        mVm.sexData.value,
                        mVm.avatarUrl.value,
                        null,
                        null,
                        null,
                        "ConfirmBabyInformationActivity")
            } else {
                // babyInfoBean is a mutable property, so let reads it once and keeps that value
                // for the call.
                mVm.babyInfoBean?.let { babyInfoBean ->
                    toPerfectBabyInformationActivity(
                            babyId,
                            mVm.nameData.value,
                            mVm.birthdayData.value,
                            mVm.sexData.value,
                            mVm.avatarUrl.value,
                            babyInfoBean.last_height,
                            babyInfoBean.last_weight,
                            babyInfoBean.last_head_length,
                            "ConfirmBabyInformationActivity")
                }
            }
        }
        iv_avatar.setOnAvoidMultipleClickListener {
            photoPicker()
        }

        view_name.setOnAvoidMultipleClickListener {
            // The rename screen opens only once a name has been loaded; while nameData is null the
            // tap does nothing.
            mVm.nameData.value?.apply {
                ModifyBabyNameActivity.start(this@ConfirmBabyInformationActivity, this, REQUEST_CODE_MODIFY_BABY_NAME)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun photoPicker() {
        // An empty pick result returns early; otherwise the first path is wrapped as a file Uri
        // and handed to the view model, which updates avatarUrl.
        PhotoPickerProxy.show(this.activity, 1, null, 1, true, false).subscribe {
            if (DataUtils.isEmpty(it)) {
                return@subscribe
            }
            val pickerResult = it[0]
            val avatar = Uri.fromFile(File(pickerResult))
            mVm.setAvatarUri(avatar)
        }
    }

    /**
     * Another screen can post this event to close the confirmation screen; the Boolean payload is
     * ignored.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(this)
                .register("baby_confirm_information_activity_finish_event", object : EventListener<Boolean> {
                    override fun event(eventBean: Boolean) {
                        finish()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without a data Intent are skipped. A returned name replaces nameData, and the
        // observer from initData then refreshes tv_name.
        data?.apply {
            when (requestCode) {
                REQUEST_CODE_MODIFY_BABY_NAME -> {
                    val newName = getStringExtra(ModifyBabyNameActivity.EXTRA_NEW_BABY_NAME)
                    mVm.nameData.value = newName
                }
            }

        }
    }
}
