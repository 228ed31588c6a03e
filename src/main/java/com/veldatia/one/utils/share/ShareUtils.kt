/*
 * Builds a shareable gene-report image and opens the share screen with it. Once storage permission
 * passes, a coroutine fetches the report's share data, then loads the user avatar and a QR bitmap,
 * using drawable fallbacks. It fills an inflated layout with that data and screenshots it to a
 * file. Every exit path hides the loading indicator: missing data, success, or an exception.
 */
package com.veldatia.one.utils.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.annotation.DrawableRes
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.handleError
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFileV2
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.router.CommonRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.gene.GeneShareReport
import com.belnofen.common_library.net.repository.HealthyRepository
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object ShareUtils {

    /**
     * Runs block only when the storage check returns true; otherwise nothing here calls it.
     */
    private fun requestStoragePermission(activity: BaseActivity, block: () -> Unit) {
        if (PermissionUtils.checkWriteExternalStorage(
                activity as AppCompatActivity,
                "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
            )
        ) {
            block()
        }
    }

    /**
     * 分享基因报告
     */
    fun shareGeneReport(context: Context?, reportId: String?) {
        // Returns silently when there is no report id or the context is not a BaseActivity, since
        // loading, resources and coroutines all come from that activity.
        reportId ?: return
        val activity = context as? BaseActivity ?: return
        requestStoragePermission(activity) {
            //权限获取到之后，处理逻辑
            activity.coroutineSupport?.launch {
                try {
                    // Loading is shown before the network call, so each later return path must
                    // call dismissLoading.
                    activity.showLoading()
                    val response = HealthyRepository.shareGeneReport(reportId)
                    // A null response and an unsuccessful one both give null; only the
                    // unsuccessful case toasts the server message.
                    val result: GeneShareReport? = if (response == null) {
                        null
                    } else if (response.isSuccessful()) {
                        response
                    } else {
                        BHToastUtil.show(response.message())
                        null
                    }
                    // Without share data, this hides loading and ends the coroutine, so no image
                    // is built.
                    result?.data ?: run {
                        activity.dismissLoading()
                        return@launch
                    }

                    // 获取图片资源
                    val avatar = getBitmap(
                        context,
                        if (TextUtils.isEmpty(UserRepository.getUser().avatar_url)) "" else UserRepository.getUser().avatar_url,
                        R.drawable.img_default_avatar
                    )

                    // An empty url makes getBitmap decode the fallback drawable; the avatar above
                    // is handled the same way, with its empty url mapped to "".
                    val wxCode = getBitmap(context, result.data?.image_url ?: "", R.drawable.ic_gene_qr_code)

                    // The layout is inflated with no parent and never shown; run yields the
                    // screenshot file, so a failed inflate leaves file null and skips sharing.
                    val file: File? = LayoutInflater.from(context).inflate(R.layout.view_share_gene_report_result, null)?.run {
                        Helper.showLog("GeneShare", "设置View数据${Thread.currentThread().name}")
                        findViewById<ImageView>(R.id.iv_avatar)?.let {
                            it.setImageBitmap(avatar)
                        }
                        // The template is formatted with gene_name first and rsid second, so its
                        // placeholders must follow that order.
                        findViewById<TextView>(R.id.tv_deputy_gene)?.text = activity.resources.getString(R.string.gene_report_deputy).let { template ->
                            String.format(template, result.data?.gene_name, result.data?.rsid)
                        }

                        findViewById<TextView>(R.id.tv_top_title)?.text = result.data?.name

                        findViewById<TextView>(R.id.tv_gene_level)?.text = result.data?.value_text

                        findViewById<TextView>(R.id.tv_top_content)?.text = result.data?.explain

                        findViewById<TextView>(R.id.tv_content)?.text = result.data?.description

                        findViewById<ImageView>(R.id.iv_wechat_qr_code)?.setImageBitmap(wxCode)

                        // The screenshot must come after every view is filled; its result becomes
                        // file.
                        screenShotViewSaveToFileV2()
                    }

                    activity.dismissLoading()

                    // If the file is missing, loading is already hidden and nothing further
                    // happens.
                    if (file?.exists() == true) {
                        Helper.showLog("GeneShare", "保存File成功，跳转分享页面${Thread.currentThread().name}")
                        CommonRouter.toCommonShareActivity(
                            file.absolutePath, "gene_report", "gene_report"
                        )
                    }
                } catch (e: Exception) {
                    // Any failure in fetching, loading or rendering ends here: loading is hidden
                    // and handleError reports it.
                    activity.dismissLoading()
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Turns the callback-based image download into a suspend call that always resumes with a
     * bitmap: the downloaded one, or the decoded defaultRes when the url is empty or the download
     * fails.
     */
    private suspend fun getBitmap(
        context: Context?,
        url: String,
        @DrawableRes defaultRes: Int
    ): Bitmap {
        return suspendCancellableCoroutine { cont ->
            Helper.showLog("GeneShare", "获取图片Bitmap${Thread.currentThread().name}")
            if (TextUtils.isEmpty(url)) {
                // url为空，加载默认图片
                cont.resume(BitmapFactory.decodeResource(context?.resources, defaultRes, null)) { }
            } else {
                // The second lambda is the error handler, which falls back to the default
                // drawable.
                ImageLoaderProxy.downLoadToBitmap(url).subscribe(
                    { bitmap ->
                        // 加载成功且url不为空，加载url图片
                        cont.resume(bitmap) { }
                    }
                ) {
                    cont.resume(BitmapFactory.decodeResource(context?.resources, defaultRes, null)) { }
                }
            }
        }
    }

}
