/*
 * Keeps a parent's profile fields as single-shot live events and runs the network calls for the
 * parent of the current role: load, update, avatar upload and delete. loadData fills the fields.
 * Then uploadAvatarUri or updateParent sends them back. A successful update or delete posts a
 * ParentOperateEvent on the default EventBus. Each subscription is tied to the given activity
 * through addToOwner.
 */
package com.veldatia.one.app.tools.parent.helper

import android.net.Uri
import android.support.v7.app.AppCompatActivity

import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.tools.baby.entity.BaseInfoResponse
import com.veldatia.one.app.tools.parent.entity.UpdateParentBody
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

class ModifyParentInformationVM : BHVM() {

    val nameData = SingleLiveEvent<String>()

    val sexData = SingleLiveEvent<String>()

    var avatarUrl = SingleLiveEvent<String>()

    val mParentHeight = SingleLiveEvent<String>()

    val birthday = SingleLiveEvent<String>()

    val weight = SingleLiveEvent<String>()

    /**
     * A null uri does nothing and shows no loading. Loading is dismissed in onFinish. Failures are
     * shown as a toast. An empty result list leaves avatarUrl and the server unchanged.
     */
    fun uploadAvatarUri(uri: Uri?, activity: AppCompatActivity) {
        uri?.let {
            showLoading()
            QiniuUploader.upload(AppBuild.getApplication(), QiniuConfig.Prefix.one, object : UploadHandler {
                override fun onSuccess(list: List<QiniuModel>?) {
                    if (list.isNullOrEmpty()) return
                    // The URL is the space domain string joined directly to the first uploaded
                    // key, with no separator added. Any further keys in the list are ignored.
                    val url = QiniuConfig.getSpaceDomain() + list!![0].key
                    avatarUrl.value = url
                    // Sends the whole profile again, so the name and height must already hold the
                    // loaded values.
                    updateParent(activity)
                }

                override fun onError(msg: String) {
                    BHToastUtil.show(msg)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            }, uri.path)
        }
    }

    /**
     * Sends the current name, avatar and height, even when they are null. Sex is not sent; it only
     * goes into the "correct" event, along with name and avatar. The role id is read once for the
     * request and again for the event.
     */
    fun updateParent(activity: AppCompatActivity) {
        val addParent = RecordRepository.updateParent(FacadeHomeCurrentRoleHelper.getCurrentRole().id.toString(),
                UpdateParentBody(nameData.value, avatarUrl.value, mParentHeight.value))
                .subscribe(Consumer {
                    EventBus.getDefault().post(ParentOperateEvent(FacadeHomeCurrentRoleHelper.getCurrentRole().id,
                            "correct", sexData.value, nameData.value, avatarUrl.value))
                }, HttpErrorConsumer())
        addParent.addToOwner(activity)
    }

    /**
     * Only on success does this post the "delete" event and close the activity. On error,
     * HttpErrorConsumer handles it and the screen stays open.
     */
    fun deleteParent(activity: AppCompatActivity) {
        val addParent = RecordRepository.deleteParent(FacadeHomeCurrentRoleHelper.getCurrentRole().id.toString())
                .subscribe(object : Consumer<BaseInfoResponse> {
                    override fun accept(t: BaseInfoResponse?) {
                        EventBus.getDefault().post(ParentOperateEvent("delete"))
                        activity.finish()
                    }
                }, HttpErrorConsumer())
        addParent.addToOwner(activity)
    }

    /**
     * Sets all six fields only when the response holds data. When data is null the previous values
     * stay.
     */
    fun loadData(activity: AppCompatActivity) {
        val loadData = RecordRepository.getBaseInfo(FacadeHomeCurrentRoleHelper.getCurrentRole().id.toString())
                .subscribe(Consumer {
                    it.data?.let {
                        nameData.value = it.name
                        sexData.value = it.sex
                        avatarUrl.value = it.avatar_url
                        mParentHeight.value = it.height
                        birthday.value = it.birthday
                        weight.value = it.weight
                    }
                }, HttpErrorConsumer())
        loadData.addToOwner(activity)
    }
}
