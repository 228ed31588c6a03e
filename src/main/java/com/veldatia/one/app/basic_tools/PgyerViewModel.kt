/*
 * Polls the Pgyer app-check API on a 30-second timer while a saved auto-update switch is on, and
 * offers a download dialog when a new build appears. interval drives checkPgyerApkUpload, whose
 * OkHttp callback hands the parsed reply to handleUpdateInfo on a background thread. That method
 * drops failed replies, empty download links and builds already accepted, then switches to the top
 * activity's UI thread to show one dialog at a time. getPgyerBuilds separately fetches the build
 * list and publishes it through buildsInfoData.
 */
package com.veldatia.one.app.basic_tools

import android.arch.lifecycle.MutableLiveData
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.veldatia.core.app.AppManager
import com.veldatia.core.mmkv.DataSaver
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.library.updatedebug.PgyerBuildsInfo
import com.veldatia.library.updatedebug.PgyerUpdateInfo
import com.veldatia.library.updatedebug.PgyerUpdateService
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PgyerViewModel : BHVM() {

    /**
     * Stops dialogs from stacking when polls overlap; it is read and written only inside
     * runOnUiThread and cleared by the dialog's dismiss listener.
     */
    var uploadDialogIsShowing: Boolean = false

    val updateInfoData: MutableLiveData<PgyerUpdateInfo> = MutableLiveData<PgyerUpdateInfo>()
    /**
     * Filled from the OkHttp callback thread with postValue, so observers receive the build list
     * on the main thread; whatever fromJson returns, null included, is posted.
     */
    val buildsInfoData: MutableLiveData<PgyerBuildsInfo> = MutableLiveData<PgyerBuildsInfo>()

    fun interval() {
        // Emits at once and then every 30 seconds; the saved flag is reread on each tick, so
        // turning auto-update on or off takes effect at the next tick without restarting the
        // timer.
        val dispose = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // 判断是否打开自动更新
                    val isAutoOpen = DataSaver.getBoolean("ds_pgyer_auto_open", false)
                    if (isAutoOpen) {
                        checkPgyerApkUpload()
                    }
                }
                .subscribe()
        addDispose(dispose)
    }

    /**
     * 蒲公英检测更新
     */
    fun checkPgyerApkUpload() {
        // A new client is built on each call, with a 10 s connect limit and a 60 s read limit; the
        // call is enqueued, so this method returns before any reply arrives.
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

        val requestBody = MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data")!!)
                .addFormDataPart("appKey", "YOUR_PGYER_APP_KEY")
                .addFormDataPart("_api_key", "YOUR_PGYER_API_KEY")
                .build()

        val request = Request.Builder()
                .url("https://www.pgyer.com/apiv2/app/check")
                .post(requestBody)
                .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body() ?: return
                // The whole body is read as one string and parsed; a reply that parses to null is
                // dropped without a prompt.
                val updateInfo = FastJsonUtils.fromJson(body.string(), PgyerUpdateInfo::class.java)
                if (updateInfo != null) {
                    handleUpdateInfo(updateInfo)
                }
            }
        })
    }

    private fun handleUpdateInfo(updateInfo: PgyerUpdateInfo) {
        val data = updateInfo.data
        val appManager = AppManager.getAppManager()
        val activity = appManager.topActivity
        // Only code 0 together with a data block counts as success; any other reply ends here
        // without a message.
        if (updateInfo.code == 0 && data != null) {
            // successful
            if (TextUtils.isEmpty(data.downloadURL)) {
                return
            }
            // 判断一下这个版本之前是否更新提示过了
            val lastVersion = DataSaver.getString("ds_pgyer_new_version", "")
            val newVersion = data.buildBuildVersion
            // Exact, case-sensitive match: if the stored build is "35" and the reply's build is
            // "35", no dialog is shown, while "35" against "36" goes on.
            if (lastVersion.equals(newVersion, false)) {
                return
            }
            // Without a foreground activity the check stops here and nothing is saved, so the same
            // build is offered again on the next poll.
            if (activity != null) {
                activity.runOnUiThread {
                    // prevent building dialog many times
                    if (uploadDialogIsShowing) {
                        return@runOnUiThread
                    }
                    // The dialog cannot be cancelled, so the user must pick a button; the message
                    // joins the version, build number, size in MB and release notes.
                    AlertDialog.Builder(activity)
                            .setOnDismissListener {
                                uploadDialogIsShowing = false
                            }
                            .setCancelable(false)
                            .setTitle("检测到蒲公英发布新版本")
                            .setMessage("版本:${data.buildVersion} (build$newVersion) ${data.buildFileSize}MB\n" + data.buildUpdateDescription)
                            .setPositiveButton("下载") { dialog, which ->
                                BHToastUtil.show("正在下载新版本")
                                PgyerUpdateService.intentDownload(activity, updateInfo)
                                // The version is stored only after the user taps download; tapping
                                // cancel leaves it unsaved, so the prompt returns on the next
                                // 30-second tick.
                                DataSaver.saveString("ds_pgyer_new_version", newVersion)
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    // Set right after show() on the same UI thread, so a later runOnUiThread block
                    // from another poll sees it and returns early.
                    uploadDialogIsShowing = true
                }
            }
        }
    }

    fun getPgyerBuilds() {
        val client = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

        // Asks for the first page of the build list with the same credentials as the update check.
        val requestBody = MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data")!!)
                .addFormDataPart("appKey", "YOUR_PGYER_APP_KEY")
                .addFormDataPart("_api_key", "YOUR_PGYER_API_KEY")
                .addFormDataPart("page", "0")
                .build()

        val request = Request.Builder()
                .url("https://www.pgyer.com/apiv2/app/builds")
                .post(requestBody)
                .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body() ?: return
                val buildInfo = FastJsonUtils.fromJson(body.string(), PgyerBuildsInfo::class.java)
                buildsInfoData.postValue(buildInfo)
            }

        })
    }
}
