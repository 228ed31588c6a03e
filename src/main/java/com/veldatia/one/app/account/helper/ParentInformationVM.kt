/*
 * Holds one family parent's profile fields as SingleLiveEvents. loadData fills the name, sex,
 * avatar, height and birthday fields, then the latest weight. An avatar upload and updateParent
 * send the current name, avatar and height values back and post a ParentOperateEvent on EventBus.
 * Every subscription is added to the given activity through addToOwner, and deleteParent also
 * requires that activity to be a FamilyHealthInformationActivity.
 */
package com.veldatia.one.app.account.helper

import android.net.Uri
import android.support.v7.app.AppCompatActivity
import com.veldatia.core.app.AppBuild
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.account.ui.activity.FamilyHealthInformationActivity
import com.veldatia.one.app.tools.baby.entity.BaseInfoResponse
import com.veldatia.one.app.tools.parent.entity.UpdateParentBody
import com.veldatia.one.datalayer.RecordRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.model.family.ParentWeightRsp
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer

class ParentInformationVM : BHVM() {
    val nameData = SingleLiveEvent<String>()
    val sexData = SingleLiveEvent<String>()
    var avatarUrl = SingleLiveEvent<String>() // 头像的地址
    val mParentHeight = SingleLiveEvent<String>()
    val birthday = SingleLiveEvent<String>()
    val weight = SingleLiveEvent<String>()


    /**
     * A null uri does nothing. On upload success the avatar URL is the space domain plus the first
     * uploaded key, and that triggers updateParent.
     */
    fun uploadAvatarUri(parentId: Int, uri: Uri?, activity: AppCompatActivity) {
        if (uri != null) {
            showLoading()
            QiniuUploader.upload(AppBuild.getApplication(), QiniuConfig.Prefix.one, object : UploadHandler {
                override fun onSuccess(list: List<QiniuModel>?) {
                    // An empty or null result keeps the old avatar and skips the update.
                    if (list.isNullOrEmpty()) {
                        return
                    }
                    avatarUrl.value = QiniuConfig.getSpaceDomain() + list!![0].key
                    updateParent(parentId, activity)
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
     * Sends whatever the name, avatar and height events currently hold, so fields not yet filled
     * by loadData are sent as null. On success it posts a "correct" event for the current role.
     */
    fun updateParent(parentId: Int, activity: AppCompatActivity) {
        val disposable = RecordRepository.updateParent(parentId.toString(), UpdateParentBody(nameData.value,
                avatarUrl.value, mParentHeight.value))
                .subscribe(Consumer<BaseInfoResponse> { t ->
                    EventBus.getDefault().post(ParentOperateEvent(
                            FacadeHomeCurrentRoleHelper.getCurrentRole().id, "correct",
                            sexData.value, nameData.value, avatarUrl.value).change(false))
                }, HttpErrorConsumer())
        disposable.addToOwner(activity)
    }

    /**
     * On success it posts a "delete" event with this id, then casts the activity and calls
     * deleteAccount. Any other activity type throws ClassCastException.
     */
    fun deleteParent(parentId: Int, activity: AppCompatActivity) {

        val disposable = RecordRepository.deleteParent(parentId.toString())
                .subscribe(Consumer<BaseInfoResponse> { t ->
                    EventBus.getDefault().post(
                            ParentOperateEvent("delete").setId(parentId))
                    (activity as FamilyHealthInformationActivity).deleteAccount()
                }, HttpErrorConsumer())
        disposable.addToOwner(activity)


    }

    /**
     * Starts the weight request right away, without waiting for the base info, so the two
     * responses can arrive in either order.
     */
    fun loadData(parentId: Int, activity: AppCompatActivity) {
        val subscription = RecordRepository.getBaseInfo(parentId.toString())
                .subscribe(Consumer<BaseInfoResponse> {
                    // A response without data leaves the current values unchanged.
                    it.data?.let { d ->
                        nameData.value = d.name
                        sexData.value = d.sex
                        avatarUrl.value = d.avatar_url
                        mParentHeight.value = d.height
                        birthday.value = d.birthday
                    }
                }, HttpErrorConsumer())
        subscription.addToOwner(activity)
        getWeight(parentId, activity)
    }

    fun getWeight(parentId: Int, activity: AppCompatActivity) {
        val s = RecordRepository.closeWeights(parentId.toString()).subscribe(
                Consumer<ParentWeightRsp> {
                    // Any null along the chain sets weight to null.
                    weight.value = it?.data?.weight_record?.data?.latest
                }, HttpErrorConsumer())
        s.addToOwner(activity)
    }
}
