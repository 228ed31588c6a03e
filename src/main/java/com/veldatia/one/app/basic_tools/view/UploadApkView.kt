/*
 * Shows a Pgyer update check and up to five recent builds. Inside a FragmentActivity, the view
 * gets the activity-scoped PgyerViewModel and observes its update and builds LiveData. In any
 * other context the model stays null, so every request becomes a no-op. A click asks the model for
 * an update check and a build refresh. Results reach handleUpdateInfo, which offers a download
 * dialog, and handleBuildsInfo, which fills reusable PgyerBuildsView rows; both handlers run on
 * the UI thread only when the context is an Activity.
 */
package com.veldatia.one.app.basic_tools.view

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.library.updatedebug.PgyerBuildsInfo
import com.veldatia.library.updatedebug.PgyerUpdateInfo
import com.veldatia.library.updatedebug.PgyerUpdateService
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.PgyerViewModel
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.veldatia.one.widgets.PgyerBuildsView

/**
 * 蒲公英版本检查与最近构建列表
 */
class UploadApkView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : BaseToolsView(context, attrs, defStyleAttr) {
    /**
     * This stays null unless the context is a FragmentActivity. Every use goes through ?., so a
     * missing model silently skips requests.
     */
    var pgyerViewModel: PgyerViewModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.basic_layout_upload_apk, this)
        if (context is FragmentActivity) {
            // Scoping to the activity shares one model instance with other views in the same
            // activity.
            pgyerViewModel = ViewModelProviders.of(context).get(PgyerViewModel::class.java)
            // Null emissions are dropped by let before reaching the handlers.
            pgyerViewModel?.updateInfoData?.observe(context) {
                it?.let { handleUpdateInfo(it) }
            }
            pgyerViewModel?.buildsInfoData?.observe(context) {
                it?.let { handleBuildsInfo(it) }
            }
        }
        // A click requests both an update check and a refresh of the build list.
        findViewById<TextView>(R.id.tv_upload_apk).setOnAvoidMultipleClickListener { checkPgyerApkUpload() }
        // The first build list request runs after the observers are registered, so its result
        // reaches handleBuildsInfo.
        pgyerBuilds()
    }

    private fun checkPgyerApkUpload() {
        pgyerViewModel?.checkPgyerApkUpload()
        pgyerBuilds()
    }

    private fun handleUpdateInfo(updateInfo: PgyerUpdateInfo) {
        val dataBean = updateInfo.data
        // The dialog appears only when code is 0, data is present and downloadURL is non-empty.
        // Every other response, including errors, shows the server message as a toast.
        if (updateInfo.code == 0 && dataBean != null &&
                !TextUtils.isEmpty(dataBean.downloadURL)) {
            val context = context
            if (context is Activity) {
                // AlertDialog needs an Activity context, and runOnUiThread runs the block
                // immediately when already on the UI thread.
                context.runOnUiThread {
                    AlertDialog.Builder(context)
                            .setTitle("版本:${dataBean.buildVersion} (build${dataBean.buildBuildVersion}) ${dataBean.getBuildFileSize()}MB")
                            .setMessage(dataBean.buildUpdateDescription)
                            .setPositiveButton("下载") { _, _ ->
                                BHToastUtil.show("正在下载新版本")
                                // The whole updateInfo is handed to the download service, not just
                                // dataBean.
                                PgyerUpdateService.intentDownload(context, updateInfo)
                            }
                            .setNegativeButton("取消", null)
                            .show()
                }
            }
        } else {
            BHToastUtil.show(updateInfo.message)
        }
    }

    private fun pgyerBuilds() {
        pgyerViewModel?.getPgyerBuilds()
    }

    /**
     * Returns true when there are no builds and false otherwise. The observer ignores this result.
     */
    private fun handleBuildsInfo(buildsInfo: PgyerBuildsInfo): Boolean {
        if (buildsInfo.data == null || buildsInfo.data.list.isEmpty()) return true
        var list: List<PgyerUpdateInfo.DataBean> = buildsInfo.data.list
        // For example, 8 builds are trimmed to the first 5.
        if (list.size > 5) list = list.subList(0, 5)
        val finalList = list
        val context = context
        if (context is Activity) {
            context.runOnUiThread {
                // One listener serves all rows. It reads the row's current data at click time, so
                // reused rows download whatever build setData last gave them.
                val listener = OnClickListener { v ->
                    if (!v.isValid()) return@OnClickListener
                    BHToastUtil.show("正在下载新版本")
                    PgyerUpdateService.intentDownload(context,
                        (v as PgyerBuildsView).getData())
                }
                val testLayout = findViewById<LinearLayout>(R.id.ll_test_layout)
                for (i in finalList.indices) {
                    // Existing rows are reused. With 3 rows and 5 builds, rows 0–2 are updated and
                    // 2 new rows are added. Each child is cast to PgyerBuildsView, so the
                    // container must hold only those.
                    if (i < testLayout.childCount) {
                        (testLayout.getChildAt(i) as PgyerBuildsView).setData(finalList[i])
                    } else {
                        val view = PgyerBuildsView(context)
                        view.setData(finalList[i])
                        view.setOnClickListener(listener)
                        testLayout.addView(view)
                    }
                }
                // Extra rows are trimmed. With 5 rows and 2 builds, removeViews(2, 3) drops rows
                // 2–4.
                if (finalList.size < testLayout.childCount) {
                    testLayout.removeViews(finalList.size, testLayout.childCount - finalList.size)
                }
            }
        }
        return false
    }
}
