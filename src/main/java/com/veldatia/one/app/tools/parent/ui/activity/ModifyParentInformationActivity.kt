/*
 * Screen for viewing and editing one parent's avatar, name and height, and for deleting that
 * parent. initView wires the clicks, initData binds the view model's LiveData to the text views,
 * and loadData asks the view model to fetch the data. Each edit comes back by a different path. A
 * new name arrives through onActivityResult, a height through a HeightEvent on EventBus, and an
 * avatar through the photo picker callback. Each path writes the new value to the view model, then
 * saves it with updateParent, or with uploadAvatarUri for the avatar. The EventBus registration in
 * initData is paired with the unregister in onDestroy.
 */
package com.veldatia.one.app.tools.parent.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.dialog.ParentHeightDialog
import com.veldatia.one.app.home.ui.view.parent.ModifyParentNameActivity
import com.veldatia.one.app.home.ui.view.parent.loadParentAvatar
import com.veldatia.one.app.home.ui.view.parent.setParentSex
import com.veldatia.one.app.tools.parent.helper.ModifyParentInformationVM
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.account.HeightEvent

import de.greenrobot.event.EventBus

import java.io.File

import kotlin.jvm.JvmField

/**
 * Function: 修改家长信息
 */
@Route(path = "/parent/modify_information")
class ModifyParentInformationActivity : BaseCommonActivity<ModifyParentInformationVM>() {

    /**
     * Set from the launch intent's "parentId" extra by the ARouter injector; stays 0 when the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "parentId")
    var parentId: Int = 0

    /**
     * One dialog instance per activity, reused for every height click.
     */
    private var mHeightDialog: ParentHeightDialog = ParentHeightDialog.newInstance()

    override fun providerVM(): Class<ModifyParentInformationVM> {
        return ModifyParentInformationVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.act_modify_parent_information
    }

    override fun initView() {
        setNavigatorBgColor(AppResourcesManager.getParentThemeColor())
        val avatar = findViewById<ImageView>(R.id.iv_avatar)
        avatar.setOnAvoidMultipleClickListener { photoPicker() }
        val viewName = findViewById<View>(R.id.view_name)
        viewName.setOnAvoidMultipleClickListener {
            // Opens the name editor only once a name has loaded; the edited name returns through
            // onActivityResult under REQUEST_CODE_MODIFY_NAME.
            mVm.nameData.value?.let { ModifyParentNameActivity.start(this, it, REQUEST_CODE_MODIFY_NAME) }
        }
        val viewHeight = findViewById<View>(R.id.view_height)
        viewHeight.setOnAvoidMultipleClickListener {
            // Passes null when no height is loaded; a non-numeric height string makes toFloat
            // throw NumberFormatException.
            mHeightDialog.show(supportFragmentManager, "HeightDialogFragment", mVm.mParentHeight.value?.toFloat())
        }
        val tvDelete = findViewById<TextView>(R.id.tv_delete_parent)
        tvDelete.setOnAvoidMultipleClickListener { deleteTips() }
    }

    override fun loadData() {
        mVm.loadData(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Lets onEventMainThread receive HeightEvent posts until onDestroy unregisters.
        EventBus.getDefault().register(this)
        mVm.nameData.observe(this, Observer<String> {
            val name = findViewById<TextView>(R.id.tv_name)
            name.setNoEmptyText(it)
        })
        mVm.avatarUrl.observe(this, Observer<String> {
            val avatar = findViewById<ImageView>(R.id.iv_avatar)
            // Reads the sex value current at this moment, so a sex change arriving later does not
            // reload the avatar.
            avatar.loadParentAvatar(mVm.sexData.value, it)
        })
        mVm.sexData.observe(this, Observer<String> {
            val sex = findViewById<TextView>(R.id.tv_sex)
            sex.setParentSex(it)
        })
        mVm.mParentHeight.observe(this, Observer<String> {
            val parentHeight = findViewById<TextView>(R.id.tv_parent_height)
            // Example: a height of "170" shows as "170厘米".
            parentHeight.text = it + "厘米"
        })
        mVm.birthday.observe(this, Observer<String> {
            val birthday = findViewById<TextView>(R.id.tv_parent_birthday)
            birthday.setNoEmptyText(it)
        })
    }


    @SuppressLint("CheckResult")
    private fun photoPicker() {
        PhotoPickerProxy.show(activity, 1, null, 1, true, false)
                .subscribe { mutableList ->
                    if (DataUtils.isEmpty(mutableList)) return@subscribe
                    // The picker result arrives asynchronously; an empty selection does nothing,
                    // and only the first path is used.
                    val path = mutableList[0]
                    val uri = Uri.fromFile(File(path))
                    mVm.uploadAvatarUri(uri, this)
                }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent ends handling before the request code is checked; resultCode is never
        // examined.
        data ?: return
        when (requestCode) {
            REQUEST_CODE_MODIFY_NAME -> {
                val newName = data!!.getStringExtra("extra_new_parent_name")
                // Setting the LiveData refreshes tv_name through its observer before updateParent
                // is called.
                mVm.nameData.value = newName
                mVm.updateParent(this)
            }
        }
    }

    /**
     * EventBus calls this on the main thread by its method-name convention; a null event is
     * ignored, otherwise the height is stored and the parent saved.
     */
    fun onEventMainThread(event: HeightEvent?) {
        event ?: return
        mVm.mParentHeight.value = event.height
        mVm.updateParent(this)
    }

    companion object {
        const val REQUEST_CODE_SELECT_AVATAR = 0x01
        const val REQUEST_CODE_MODIFY_NAME = 0x02
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun deleteTips() {
        // Deletion runs only from the positive button; the listener is wrapped so that it can be
        // cleared from the dialog.
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which -> mVm.deleteParent(this@ModifyParentInformationActivity) })
        val dialog = AlertDialog.Builder(activity)
                .setMessage("删除之后信息不可恢复，是否确认删除？")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", null)
                .create()
        dialog.show()
        // Called after show(), tying the wrapped listener to this dialog.
        listener.clearOnDetach(dialog)
    }
}
