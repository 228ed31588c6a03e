/*
 * Shows and edits one baby's profile inside FamilyHealthInformationActivity. Observers on the
 * BabyInformationVM LiveData fill the rows, and click handlers open dialogs, a photo picker and a
 * name-edit screen. Their answers come back as bus events or an activity result, which are passed
 * to the view model. Several instances can exist side by side, each with its own position: every
 * dialog is created with that position, and each event listener and finish callback acts only when
 * the position it carries matches. Instances are built through instance(), which also stores
 * babyId, position and predictData in the arguments so onCreate can restore them.
 */
package com.veldatia.one.app.account.ui.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.FamilyHealthInformationActivity
import com.veldatia.one.app.account.ui.dialog.BabyFatherHeightDialog
import com.veldatia.one.app.account.ui.dialog.BabyMotherHeightDialog
import com.belnofen.baby_library.activity.ModifyBabyNameActivity
import com.belnofen.baby_library.dialog.BabyBirthWeightDialogFragmentV2
import com.belnofen.baby_library.dialog.BabyDeliveryMethodDialogFragmentV2
import com.belnofen.baby_library.dialog.BabyGestationalWeekDialogFragmentV2
import com.belnofen.baby_library.dialog.BabyGrowthRecordFragment
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyBirthWeightEvent
import com.belnofen.baby_library.entity.BabyDeliveryMethodEvent
import com.belnofen.baby_library.entity.BabyGestationalWeekEvent
import com.belnofen.baby_library.util.loadBabyAvatar
import com.belnofen.baby_library.util.setBabySex
import com.belnofen.baby_library.util.showBabyInformationDialog
import com.belnofen.baby_library.util.textFillStyle
import com.belnofen.baby_library.vm.BabyInformationVM
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.FatherHeightEvent
import com.belnofen.common_library.model.MotherHeightEvent
import com.belnofen.common_library.model.family.HeightPredictData
import com.belnofen.common_library.utils.SubscriptionHelper
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.utils.conversionHeadCircumference
import com.belnofen.common_library.utils.conversionHeight
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.Date
import com.veldatia.one.app.account.util.requireView

class BabyInformationFragment : BaseVMFragment<BabyInformationVM>() {

    /**
     * Height prediction input from instance() or the arguments; handed to the view model in
     * initData before the baby is loaded, and may stay null.
     */
    private var predictData: HeightPredictData? = null

    /**
     * Subscription of the latest photo-picker call, kept so the result handler can unsubscribe it
     * after uploading.
     */
    private var updateAvatarDisposable: Disposable? = null
    private var babyFatherHeightDialog: BabyFatherHeightDialog? = null
    private var babyMotherHeightDialog: BabyMotherHeightDialog? = null
    /**
     * Index of this fragment among its siblings in the host; events and callbacks that carry a
     * different position are ignored. Stays 0 unless set by instance().
     */
    var position = 0
        private set
    /**
     * Id sent with every view-model request for this baby; -1 until set by instance() or restored
     * from the arguments.
     */
    var babyId = -1
        private set

    override fun getLayoutRes() = R.layout.frag_baby_information

    override fun providerVM() = BabyInformationVM::class.java

    override fun bindActivity() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment the system recreates gets its fields back from the arguments.
        arguments?.run {
            babyId = getInt("babyId", -1)
            position = getInt("position", 0)
            // The cast is to a nullable type, so a missing entry leaves predictData null instead
            // of throwing.
            predictData = getSerializable("predictData") as HeightPredictData?
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are registered before the calls at the end of this method, so the values those
        // calls produce are shown in the views.
        mVm.nameData.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_name).setNoEmptyText(it)
        })

        mVm.birthdayData.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_birthday).setNoEmptyText(it)
        })
        mVm.sexData.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_sex).setBabySex(it)
        })

        mVm.avatarUrl.observe(this, Observer {
            // Uses whatever sexData holds when the avatar URL changes; a later sex change does not
            // reload the avatar through this observer.
            requireView().findViewById<ImageView>(R.id.iv_avatar).loadBabyAvatar(mVm.sexData.value, it)
        })

        mVm.gestationalWeek.observe(this, Observer {
            // The value is a day count split into weeks and days, for example 276 gives 276 / 7 =
            // 39 and 276 % 7 = 3, shown as "39周+3日"; null leaves the row unchanged.
            it?.run {
                requireView().findViewById<TextView>(R.id.tv_gestational_week).textFillStyle("${this / 7}周+${this % 7}日")
            }
        })

        mVm.deliveryMethod.observe(this, Observer {
            requireView().findViewById<TextView>(R.id.tv_delivery_method).textFillStyle(it)
        })

        mVm.birthWeight.observe(this, Observer {
            it?.run {
                // Converted and labelled through WeightUnitManager with this fragment's context,
                // so the text follows the chosen weight unit.
                requireView().findViewById<TextView>(R.id.tv_birth_weight).textFillStyle("${WeightUnitManager.getWeight(this@BabyInformationFragment.context, this)}${WeightUnitManager.weightUnit(this@BabyInformationFragment.context)}")
            }
        })

        mVm.deleteBabyEvent.observe(this, Observer {
            it?.run {
                // Only a true value reacts; false or null does nothing. The bus post carries
                // babyId, and the cast means the host must be FamilyHealthInformationActivity or
                // this throws ClassCastException.
                if (it) {
                    EventBus.getDefault()
                            .post(BabyOperatingEvent("delete").setChange(false).setBabyId(babyId))
                    (activity as FamilyHealthInformationActivity).deleteAccount()
                }
            }
        })

        mVm.currentHeight.observe(this, Observer {
            it?.run {
                requireView().findViewById<TextView>(R.id.tv_current_height).textFillStyle("${conversionHeight(this)}厘米")
            }
        })

        mVm.currentWeight.observe(this, Observer {
            it?.run {
                // The value is printed as stored with a kilogram suffix; unlike birth weight, it
                // does not go through WeightUnitManager.
                requireView().findViewById<TextView>(R.id.tv_current_weight).textFillStyle("${this}公斤")
            }
        })

        mVm.currentHead.observe(this, Observer {
            it?.run {
                requireView().findViewById<TextView>(R.id.tv_current_head).textFillStyle("${conversionHeadCircumference(this)}厘米")
            }
        })
        // The two parent-height rows and their divider lines are shown or hidden together; null
        // leaves them as the layout set them.
        mVm.showParentInfo.observe(this, Observer {
            it?.run {
                if (it) {
                    requireView().findViewById<View>(R.id.view_father_line).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_mother_line).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_father_height).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_mother_height).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.view_father_line).visibility = View.GONE
                    requireView().findViewById<View>(R.id.view_mother_line).visibility = View.GONE
                    requireView().findViewById<View>(R.id.view_father_height).visibility = View.GONE
                    requireView().findViewById<View>(R.id.view_mother_height).visibility = View.GONE
                }
            }
        })
        mVm.fatherHeightEvent.observe(this, Observer {
            it?.run {
                requireView().findViewById<TextView>(R.id.tv_baby_father_height).textFillStyle("${conversionHeight(it)}厘米")
            }
        })
        mVm.motherHeightEvent.observe(this, Observer {
            it?.run {
                requireView().findViewById<TextView>(R.id.tv_baby_mother_height).textFillStyle("${conversionHeight(it)}厘米")
            }
        })

        // initView creates the dialogs and click handlers before the data requests below are sent.
        // The prediction data is handed over before getBabyInfo is called.
        initView()
        mVm.setHeightPredictData(predictData)
        mVm.getBabyInfo(babyId)
    }

    private fun initView() {
        // Each dialog gets this fragment's position, which returns in the event it posts, so only
        // this instance acts on the answer.
        babyBirthWeightDialogFragment = BabyBirthWeightDialogFragmentV2.newInstance(position)
        babyDeliveryMethodDialogFragment = BabyDeliveryMethodDialogFragmentV2.newInstance(position)
        babyGestationalWeekDialogFragment = BabyGestationalWeekDialogFragmentV2.newInstance(position)
        babyFatherHeightDialog = BabyFatherHeightDialog.newInstance(position)
        babyMotherHeightDialog = BabyMotherHeightDialog.newInstance(position)
        requireView().findViewById<ImageView>(R.id.iv_avatar).setOnAvoidMultipleClickListener {
            // The avatar can be changed only while mVm.isFinish is true; otherwise the click does
            // nothing.
            if (mVm.isFinish) {
                photoPicker(position)
            }
        }
        requireView().findViewById<View>(R.id.view_name).setOnAvoidMultipleClickListener {
            if (!mVm.isFinish) {
                return@setOnAvoidMultipleClickListener
            }
            mVm.nameData.value?.let {
                // Request code 2 here must stay equal to REQUEST_CODE_MODIFY_BABY_NAME, or
                // activityResult will not recognise the returned name.
                ModifyBabyNameActivity.start(activity, it, 2)
            }
        }
        // Birth details can only be filled in once, so their dialogs open only while the value is unset
        requireView().findViewById<View>(R.id.view_gestational_week).setOnAvoidMultipleClickListener {
            // The value is checked for null, so the dialog always opens with a null preset here.
            // Confirmation is handled by the baby_gestation_week_event listener in createEvent.
            if (mVm.gestationalWeek.value == null && mVm.isFinish) {
                babyGestationalWeekDialogFragment?.show(activity, activity.supportFragmentManager, "babyGestationalWeekDialogFragment", mVm.gestationalWeek.value)
            }
        }
        requireView().findViewById<View>(R.id.view_delivery_method).setOnAvoidMultipleClickListener {
            if (mVm.deliveryMethod.value == null && mVm.isFinish) {
                babyDeliveryMethodDialogFragment?.show(activity, activity.supportFragmentManager, "babyDeliveryMethodDialogFragment", mVm.deliveryMethod.value)
            }
        }
        requireView().findViewById<View>(R.id.view_birth_weight).setOnAvoidMultipleClickListener {
            if (mVm.birthWeight.value == null && mVm.isFinish) {
                babyBirthWeightDialogFragment?.show(activity, activity.supportFragmentManager, "babyBirthWeightDialogFragment", mVm.birthWeight.value)
            }
        }

        // A growth record needs the birthday, so the row does nothing until birthdayData has a
        // value. The fourth argument is 0 here, 1 for the weight row and 2 for the head row, with
        // today's date formatted by DateHelper.
        requireView().findViewById<View>(R.id.view_current_height).setOnAvoidMultipleClickListener {
            if (mVm.birthdayData.value != null) {
                val fragment = BabyGrowthRecordFragment.newInstance(babyId, mVm.birthdayData.value, DateHelper.format(Date()), 0, position)
                // The context is cast to AppCompatActivity for its fragment manager. All three
                // growth rows use the same tag, "BabyCurrentHeightFragment".
                fragment.show(activity, (context as AppCompatActivity).supportFragmentManager, "BabyCurrentHeightFragment")
                fragment.finishListener = object : BabyGrowthRecordFragment.onFinishListener {
                    override fun onFinish(position: Int) {
                        // The callback's position is compared with this fragment's position, so
                        // only the matching instance reloads its data and broadcasts
                        // baby_refresh_baby_home_event.
                        if (this@BabyInformationFragment.position == position) {
                            mVm.getBabyInfo(babyId)
                            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
                        }
                    }
                }
            }

        }
        requireView().findViewById<View>(R.id.view_current_weight).setOnAvoidMultipleClickListener {
            if (mVm.birthdayData.value != null) {
                val fragment = BabyGrowthRecordFragment.newInstance(babyId, mVm.birthdayData.value, DateHelper.format(Date()), 1, position)
                fragment.show(activity, (context as AppCompatActivity).supportFragmentManager, "BabyCurrentHeightFragment")
                fragment.finishListener = object : BabyGrowthRecordFragment.onFinishListener {
                    override fun onFinish(position: Int) {
                        if (this@BabyInformationFragment.position == position) {
                            mVm.getBabyInfo(babyId)

                            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
                        }
                    }
                }
            }
        }
        requireView().findViewById<View>(R.id.view_current_head).setOnAvoidMultipleClickListener {
            if (mVm.birthdayData.value != null) {
                val fragment = BabyGrowthRecordFragment.newInstance(babyId, mVm.birthdayData.value, DateHelper.format(Date()), 2, position)
                fragment.show(activity, (context as AppCompatActivity).supportFragmentManager, "BabyCurrentHeightFragment")
                fragment.finishListener = object : BabyGrowthRecordFragment.onFinishListener {
                    override fun onFinish(position: Int) {
                        if (this@BabyInformationFragment.position == position) {
                            mVm.getBabyInfo(babyId)

                            EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
                        }
                    }
                }
            }

        }
        requireView().findViewById<View>(R.id.view_father_height).setOnAvoidMultipleClickListener {
            // Unlike the birth details, parent heights can be edited repeatedly and have no
            // isFinish check; the current value is passed as a Float, or null if none is loaded
            // yet.
            babyFatherHeightDialog?.show(activity, activity.supportFragmentManager, "babyFatherHeightDialog", mVm.fatherHeightEvent.value?.toFloat())
        }
        requireView().findViewById<View>(R.id.view_mother_height).setOnAvoidMultipleClickListener {
            babyMotherHeightDialog?.show(activity, activity.supportFragmentManager, "babyMotherHeightDialog", mVm.motherHeightEvent.value?.toFloat())
        }
        requireView().findViewById<TextView>(R.id.tv_delete_baby).setOnAvoidMultipleClickListener {
            // Deletion runs only after the user confirms in the dialog; the result arrives through
            // deleteBabyEvent in initData.
            showBabyInformationDialog("是否确认删除该档案？", context, {
                mVm.deleteBaby(babyId)
            })
        }

    }

    /**
     * Created in initView and reused for every click, so each dialog instance is shown again
     * rather than rebuilt.
     */
    private var babyGestationalWeekDialogFragment: BabyGestationalWeekDialogFragmentV2? = null
    private var babyDeliveryMethodDialogFragment: BabyDeliveryMethodDialogFragmentV2? = null
    private var babyBirthWeightDialogFragment: BabyBirthWeightDialogFragmentV2? = null


    /**
     * Opens the picker and, for a result meant for this position, takes the first file. It passes
     * the file's path to the host's avatar row, uploads the file through the view model and then
     * unsubscribes.
     */
    @SuppressLint("CheckResult")
    public fun photoPicker(currentPosition: Int) {
        updateAvatarDisposable = PhotoPickerProxy.show(this.activity as AppCompatActivity, 12, null, 1, true, false)
                .subscribe {
                    // currentPosition is captured when the picker opens; a result that arrives
                    // after this.position no longer matches is dropped.
                    if (currentPosition != this.position) return@subscribe
                    // An empty or cancelled selection is ignored, so first() below is only reached
                    // with at least one path.
                    if (DataUtils.isEmpty(it)) return@subscribe
                    val uri: Uri = Uri.fromFile(File(it.first()))
                    uri.path?.run {
                        (activity as FamilyHealthInformationActivity).updateAvatar(this@BabyInformationFragment.position, this)
                    }
                    mVm.uploadAvatarUri(babyId, uri)
                    SubscriptionHelper.unsubscribe(updateAvatarDisposable)
                }

    }

    /**
     * Returns one EventBusManager with five listeners. Each listener first compares the event's
     * position with this fragment's position.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(context)
                .register("baby_gestation_week_event", object : EventListener<BabyGestationalWeekEvent> {
                    override fun event(eventBean: BabyGestationalWeekEvent) {
                        eventBean.run {
                            // Birth details cannot be changed once saved, so the chosen value is
                            // sent to the view model only after the user confirms the prompt; the
                            // same applies to delivery method and birth weight below.
                            if (position == this@BabyInformationFragment.position) {
                                showBabyInformationDialog("出生孕周填写后不可更改，是否确认？", context, {
                                    mVm.setGestationalWeek(babyId, this.day)
                                })
                            }
                        }
                    }
                })
                .register("baby_delivery_method_event", object : EventListener<BabyDeliveryMethodEvent> {
                    override fun event(eventBean: BabyDeliveryMethodEvent) {
                        eventBean.run {
                            if (position == this@BabyInformationFragment.position) {
                                showBabyInformationDialog("分娩方式填写后不可更改，是否确认？", context, {
                                    mVm.setDeliveryMethod(babyId, this.method)
                                })
                            }
                        }
                    }
                })
                .register("baby_birth_weight_event", object : EventListener<BabyBirthWeightEvent> {
                    override fun event(eventBean: BabyBirthWeightEvent) {

                        eventBean.run {
                            if (position == this@BabyInformationFragment.position) {
                                showBabyInformationDialog("出生体重填写后不可更改，是否确认？", context, {
                                    mVm.setBirthWeight(babyId, this.weight)
                                })
                            }
                        }
                    }
                })
                .register("baby_father_height_event", object : EventListener<FatherHeightEvent> {
                    override fun event(eventBean: FatherHeightEvent) {
                        eventBean.run {
                            if (position == this@BabyInformationFragment.position) {
                                // Parent heights are saved without a confirmation prompt, and only
                                // while the fragment is still attached to an activity, because the
                                // update needs it as an AppCompatActivity.
                                this@BabyInformationFragment.activity?.apply {
                                    mVm.updateFatherHeight(height, babyId, (this as AppCompatActivity))
                                }
                            }
                        }
                    }
                }
                ).register("baby_mother_height_event", object : EventListener<MotherHeightEvent> {
                    override fun event(eventBean: MotherHeightEvent) {
                        eventBean.run {
                            if (position == this@BabyInformationFragment.position) {
                                this@BabyInformationFragment.activity?.apply {
                                    mVm.updateMotherHeight(height, babyId, (this as AppCompatActivity))
                                }
                            }
                        }
                    }
                }
                )

    }

    /**
     * Not an override: the host activity has to forward its results here. A null Intent is
     * ignored, and only the name-edit request code is handled.
     */
    fun activityResult(requestCode: Int, data: Intent?) {
        data?.run {
            when (requestCode) {
                REQUEST_CODE_MODIFY_BABY_NAME -> {
                    val newName = data.getStringExtra("extra_new_baby_name")
                    // The new name is set on the LiveData first, so the name observer refreshes
                    // the view and the save request includes the current avatar URL. The host's
                    // copy of the name for this position is then updated.
                    mVm.nameData.value = newName
                    mVm.modifyBabyBasicInformation(babyId, mVm.avatarUrl.value)
                    (activity as FamilyHealthInformationActivity).updateName(position, newName)
                }
            }
        }
    }


    companion object {

        /**
         * Must match the literal request code passed to ModifyBabyNameActivity.start in initView.
         */
        const val REQUEST_CODE_MODIFY_BABY_NAME = 2


        /**
         * The only way the fields are set; they are kept in the arguments too, so a fragment the
         * system recreates gets them back. babyId stays -1 and position stays 0 if the fragment is
         * created any other way.
         */
        fun instance(babyId: Int, position: Int, predictData: HeightPredictData?): BabyInformationFragment {
            // The fields are set directly for the current instance and also written to the
            // arguments so onCreate can restore them after the system recreates the fragment.
            // predictData must be Serializable, and null is allowed.
            val fragment = BabyInformationFragment()
            fragment.babyId = babyId
            fragment.position = position
            fragment.predictData = predictData
            fragment.arguments = Bundle().apply {
                putInt("babyId", babyId)
                putInt("position", position)
                putSerializable("predictData", predictData)
            }
            return fragment
        }
    }
}
