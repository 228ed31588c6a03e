/*
 * Syncs one photo-recognized food record to the server through RecordRepository and reports
 * success to an optional listener. A call fills a shared request body, shows loading, then
 * subscribes. The subscription is attached to the hosting activity, so mActivity must be a
 * BaseActivity for the cast to succeed.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.common.request.body.SyncRecordBody
import com.veldatia.one.app.common.request.callback.ICameraFoodRecordSyncListener
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addTo
import io.reactivex.functions.Action

/**
 * 拍照卡路里页面，同步拍照识别的食物记录
 */
class CameraFoodRecordSyncHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * Every call reuses this one instance, overwriting token and history_id before the request is
     * sent.
     */
    private val body: SyncRecordBody = SyncRecordBody()

    fun getGoodsDetailVipConfig(id: String?, listener: ICameraFoodRecordSyncListener?) {
        // A null id returns before loading is shown, so no request is made and the listener hears
        // nothing.
        if (id == null) {
            return
        }
        showLoading()
        body.token = UserRepository.getToken()
        body.history_id = id
        RecordRepository.syncRecord(body)
            .subscribe(Action {
                dismissLoading()
                listener?.syncSuccess()
            }, HttpErrorConsumer {
                // A failure only dismisses loading, and the listener is not told about it.
                dismissLoading()
            })
            .addTo(mActivity as BaseActivity)
    }

}
