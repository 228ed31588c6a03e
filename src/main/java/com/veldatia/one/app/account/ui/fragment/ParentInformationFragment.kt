/*
 * Shows and edits one parent record inside a paged host activity. The fragment binds the view
 * model's LiveData fields to its text and image views, and its click handlers start the avatar
 * picker, name editor, height and weight dialogs, and delete confirmation. Changes come back by
 * three routes: the host calls activityResult, greenrobot EventBus delivers HeightEvent, and
 * EventBusManager delivers WeightEvent. Each route checks position so that only the fragment for
 * the matching page reacts. The identifying fields are set only in instance, and initData then
 * loads data with them.
 */
package com.veldatia.one.app.account.ui.fragment

import com.belnofen.common_library.utils.conversionHeight
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.content.DialogInterface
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
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.model.WeightEvent
import com.veldatia.one.app.account.helper.ParentInformationVM
import com.veldatia.one.app.account.ui.activity.FamilyHealthInformationActivity
import com.veldatia.one.app.account.ui.dialog.ParentHeightDialogV2
import com.veldatia.one.app.account.ui.dialog.ParentWeightDialogFragment
import com.veldatia.one.app.home.ui.view.parent.ModifyParentNameActivity
import com.veldatia.one.app.home.ui.view.parent.loadParentAvatar
import com.veldatia.one.app.home.ui.view.parent.setParentSex
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.model.account.HeightEvent
import com.belnofen.common_library.utils.SubscriptionHelper
import com.belnofen.common_library.utils.conversionHeight
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import java.io.File

class ParentInformationFragment : BaseVMFragment<ParentInformationVM>() {
    private var mHeightDialog: ParentHeightDialogV2? = null

    /**
     * Record id passed to every view-model call, such as load, update, avatar upload and delete.
     */
    private var parentId = 0
    /**
     * Page index in the host activity. Incoming events are matched against it, and it is passed to
     * the host's updateName and updateAvatar.
     */
    private var position = 0
    private var updateAvatarDisposable: Disposable? = null
    private var userKey: String? = null
    private var token: String? = null
    /**
     * Created together with the fragment, and the same instance is shown on every weight click.
     */
    private var parentWeightDialog = ParentWeightDialogFragment()

    override fun providerVM(): Class<ParentInformationVM> {
        return ParentInformationVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_parent_information
    }

    /**
     * Not an override, so it runs only when the host calls it. A result with no Intent is ignored,
     * whatever its codes. For a name result, the new name goes into nameData, which refreshes
     * tv_name. The record is then updated and the host is told to rename page position.
     */
    fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == REQUEST_CODE_MODIFY_NAME) {
            val newName = data.getStringExtra("extra_new_parent_name")
            mVm.nameData.value = newName
            mVm.updateParent(parentId, activity as AppCompatActivity)
            (activity as FamilyHealthInformationActivity).updateName(position, newName)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData(savedInstanceState: Bundle?) {
        // EventBus rejects registering the same subscriber twice, so this guard keeps a repeated
        // initData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each observer is tied to the fragment's lifecycle and looks up its view on every change,
        // so it depends on view being non-null while it is active.
        mVm.nameData.observe(
            this,
            Observer<String> {
                val tvName = view!!.findViewById<TextView>(R.id.tv_name)
                tvName.setNoEmptyText(it)
            }
        )
        mVm.avatarUrl.observe(
            this,
            Observer<String> {
                val ivAvatar = view!!.findViewById<ImageView>(R.id.iv_avatar)
                // The avatar loads with whatever sexData holds at that moment. A later sex change
                // updates only the sex text, not the avatar.
                ivAvatar.loadParentAvatar(mVm.sexData.value, it)
            }
        )
        mVm.sexData.observe(
            this,
            Observer<String> {
                val tvSex = view!!.findViewById<TextView>(R.id.tv_sex)
                tvSex.setParentSex(it)
            }
        )
        mVm.mParentHeight.observe(
            this,
            Observer<String> {
                val tvParentHeight = view!!.findViewById<TextView>(R.id.tv_parent_height)
                // The raw height string is formatted by conversionHeight and shown with a
                // centimetre suffix.
                tvParentHeight.text = "${conversionHeight(it)}厘米"
            }
        )
        mVm.birthday.observe(
            this,
            Observer<String> {
                val tvBirthday = view!!.findViewById<TextView>(R.id.tv_parent_birthday)
                tvBirthday.setNoEmptyText(it)
            }
        )
        mVm.weight.observe(
            this,
            Observer<String> {
                // A null weight leaves the previous text in place. Otherwise the value is shown
                // with a kilogram suffix.
                if (it != null) {
                    val tvBirthday = view!!.findViewById<TextView>(R.id.tv_parent_weight)
                    tvBirthday.text = "${it}公斤"
                }
            }
        )
        // Handlers and the height dialog are set up before loadData starts the fetch for parentId.
        initView()
        mVm.loadData(parentId, activity as AppCompatActivity)
    }

    private fun initView() {
        // The height dialog is built with this page's position.
        mHeightDialog = ParentHeightDialogV2.newInstance(position)

        val ivAvatar = view!!.findViewById<ImageView>(R.id.iv_avatar)
        ivAvatar.setOnAvoidMultipleClickListener {
            photoPicker(position)
        }
        val viewName = view!!.findViewById<View>(R.id.view_name)
        viewName.setOnAvoidMultipleClickListener {
            // The editor opens only after a name has loaded, and it uses REQUEST_CODE_MODIFY_NAME,
            // which activityResult checks for.
            mVm.nameData.value?.let {
                ModifyParentNameActivity.start(context as Activity?, it, REQUEST_CODE_MODIFY_NAME)
            }
        }
        val viewHeight = view!!.findViewById<View>(R.id.view_height)
        viewHeight.setOnAvoidMultipleClickListener {
            if (activity != null) {
                // The dialog gets the current height as a Float, or null if none has loaded.
                // toFloat throws on text that is not numeric.
                mHeightDialog?.show(
                    activity!!.supportFragmentManager,
                    "HeightDialogFragment",
                    mVm.mParentHeight.value?.toFloat()
                )
            }
        }

        val viewWeight = view!!.findViewById<View>(R.id.view_weight)
        viewWeight.setOnAvoidMultipleClickListener {
            if (activity != null) {
                // The weight dialog gets the credentials and position from instance, and it uses
                // the same tag as the height dialog.
                parentWeightDialog.show(
                    activity!!.supportFragmentManager,
                    "HeightDialogFragment",
                    mVm.weight.value?.toFloat(),
                    userKey,
                    token,
                    position
                )
            }
        }

        val tvDelete = view!!.findViewById<TextView>(R.id.tv_delete_parent)
        tvDelete.setOnAvoidMultipleClickListener {
            deleteTips()
        }
    }

    @SuppressLint("CheckResult")
    private fun photoPicker(currentPosition: Int) {
        updateAvatarDisposable = PhotoPickerProxy.show(
            activity as AppCompatActivity,
            1,
            null, 1,
            true,
            false
        ).subscribe {
            // Compares the position captured at click time with the current field before acting.
            if (currentPosition == position) {
                // An empty selection returns early, and the subscription is not disposed on that
                // path.
                if (DataUtils.isEmpty(it)) {
                    return@subscribe
                }
                val path = it[0]
                val uri = Uri.fromFile(File(path))
                mVm.uploadAvatarUri(parentId, uri, activity as AppCompatActivity)
                uri.path?.let { path ->
                    (activity as FamilyHealthInformationActivity).updateAvatar(position, path)
                }
                // The subscription is disposed only after a path has been handled.
                SubscriptionHelper.unsubscribe(updateAvatarDisposable)
            }
        }
    }

    /**
     * Follows EventBus's onEventMainThread naming, so posted HeightEvents arrive on the main
     * thread. A matching event stores the height and then saves the record.
     */
    fun onEventMainThread(event: HeightEvent?) {
        if (event != null && event.position == position) {
            mVm.mParentHeight.value = event.height
            mVm.updateParent(parentId, activity as AppCompatActivity)
        }
    }

    /**
     * Pairs with the registration in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun bindActivity(): Boolean {
        return false
    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls deleteParent; the
     * negative button just closes the dialog.
     */
    private fun deleteTips() {
        val listener = DetachableClickListener.wrap(
            DialogInterface.OnClickListener { dialog, which ->
                mVm.deleteParent(parentId, activity as AppCompatActivity)
                // Reports the dialog click to the analytics SDK.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        )

        val dialog = AlertDialog.Builder(activity)
            .setMessage("是否确认删除该档案？")
            .setPositiveButton("是", listener)
            .setNegativeButton("否", null)
            .create()

        dialog.show()
        // Takes the dialog instance, so it is called after create and show.
        listener.clearOnDetach(dialog)
    }

    /**
     * Returns an observer registered under the weight-selection key. A matching WeightEvent sets
     * weight as a string, and the weight observer then shows it in kilograms.
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(context).register(
            "health_information_last_weight_select",
            object : EventListener<WeightEvent> {
                override fun event(eventBean: WeightEvent) {
                    if (eventBean.position == position) {
                        mVm.weight.value = eventBean.weight.toString()
                    }
                }
            }
        )
    }

    companion object {
        const val REQUEST_CODE_SELECT_AVATAR = 1
        /**
         * Request code that activityResult checks to recognise a returned new name.
         */
        const val REQUEST_CODE_MODIFY_NAME = 2

        /**
         * Builds the fragment and assigns its fields directly, before initData reads them.
         */
        fun instance(parentId: Int, key: String?, token: String?, position: Int):
                ParentInformationFragment {
            return ParentInformationFragment().apply {
                this.parentId = parentId
                this.userKey = key
                this.token = token
                this.position = position
            }
        }
    }
}
