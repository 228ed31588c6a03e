/*
 * Builds a shareable image and passes it to a share target. The backdrop is a blurred, dimmed
 * snapshot of actRoot, with the content view's bitmap drawn on top and a logo strip along the
 * bottom. The result is written to a file, which is handed to a social platform, a post screen or
 * the gallery, depending on ShareType. share is the only entry point. It chains rsBlur,
 * generateBitmap and saveBitmap as Observables, so each stage's bitmap feeds the next, and each
 * stage recycles the bitmaps it consumes. The Callback reports whether the image was produced.
 */
package com.veldatia.one.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.belnofen.common_library.utils.BitmapUtils_V2
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * content is drawn centred on the image, and actRoot supplies both the backdrop and the output
 * size. text goes out as the share caption or post text. activity must be an AppCompatActivity,
 * because share casts it for the permission check.
 */
class PanelShareHelper(
    private val content: View?,
    private val actRoot: View?,
    private val text: String,
    private val activity: Activity?,
    private val callback: Callback? = null,
) {

    interface Callback {
        fun success()
        fun fail()
    }

    enum class ShareType {
        SHARE_MOMENT, SHARE_WEICHAR, SHARE_WEIBO, SHARE_QQ, SHARE_BOOHEE, SHARE_SAVE
    }

    @SuppressLint("CheckResult")
    fun share(type: ShareType) {
        // A null activity returns quietly, without calling the callback.
        activity ?: return
        // If storage permission is not granted, share returns without calling success or fail, so
        // callers get no result for that attempt.
        if (!PermissionUtils.checkWriteExternalStorage(
                activity as AppCompatActivity, "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
            )
        ) {
            return
        }
        // Missing views also end the call with no callback.
        if (content == null) return
        if (actRoot == null) {
            return
        }
        activity ?: return
        // The snapshot, blur and composing run on the main thread; saving runs on the io
        // scheduler, and the callbacks and the share step run on the main thread. An error at any
        // stage reaches the error handler, which calls fail and shows a toast.
        rsBlur().subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { generateBitmap(it) }
            .observeOn(Schedulers.io())
            .flatMap { saveBitmap(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // success fires once the file is saved and before the share step runs, so it does
                // not mean the share itself went through.
                callback?.success()
                share2Platform(it, type)
            }, {
                callback?.fail()
                BHToastUtil.show("分享失败")
            })
    }

    // Blurs the drawing cache of the activity root in place
    private fun rsBlur(): Observable<Bitmap> {
        // Emits one bitmap, which is the view's drawing cache object itself, so later stages work
        // on and recycle that cache.
        return Observable.create { emitter ->
            actRoot!!.isDrawingCacheEnabled = true
            actRoot.buildDrawingCache()
            var bmp = actRoot.drawingCache

            // Below API 17 the snapshot is passed on unblurred.
            if (Build.VERSION.SDK_INT >= 17) {
                val rs = RenderScript.create(activity)
                // The input allocation is backed by bmp, and the output is typed from it, so both
                // have the same size and format.
                val overlayAlloc = Allocation.createFromBitmap(
                    rs,
                    bmp
                )
                val outputAlloc = Allocation.createTyped(rs, overlayAlloc.type)
                val blur =
                    ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
                blur.setInput(overlayAlloc)

                // Larger radii blur more strongly; ScriptIntrinsicBlur accepts radii above 0 up to
                // 25.
                blur.setRadius(14f)
                blur.forEach(outputAlloc)
                // Writes the blurred pixels back into bmp, which is why the caller receives the
                // same object it started with.
                outputAlloc.copyTo(bmp)

                rs.destroy()
            }

            emitter.onNext(bmp)
        }
    }

    private fun generateBitmap(blurBitmap: Bitmap): Observable<Bitmap> {
        return Observable.create { emitter ->
            val contentBitmap = BitmapUtils_V2.getBitmapByView(content)
            val logoBitmap = BitmapFactory.decodeResource(
                activity!!.resources,
                R.drawable.bg_boohee_share_logo
            )
            // The output canvas matches actRoot's size and uses ARGB_4444, so it holds fewer
            // colour bits than the source bitmaps.
            val bgBitmap = Bitmap.createBitmap(
                actRoot!!.width,
                actRoot.height,
                Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(bgBitmap)
            canvas.drawBitmap(blurBitmap, 0f, 0f, null)
            // Draws black at half alpha over the blur to darken it.
            canvas.drawColor(Color.parseColor("#80000000"))

            // The content is centred in the area above the logo strip. For example, with a root of
            // 1080x1920, content of 900x1200 and a logo 200 high, left = (1080-900)/2 = 90 and top
            // = (1920-1200-200)/2 = 260.
            val left = (actRoot.width - contentBitmap.width) / 2f
            val top = (actRoot.height - contentBitmap.height - logoBitmap.height) / 2f
            canvas.drawBitmap(contentBitmap, left, top, null)
            // The logo keeps its own height but is stretched to the full width, along the bottom
            // edge.
            canvas.drawBitmap(
                logoBitmap,
                null,
                Rect(
                    0,
                    actRoot.height - logoBitmap.height,
                    actRoot.width,
                    actRoot.height
                ),
                null
            )
            // Drawing has finished, so the cache is turned off and all three inputs are recycled;
            // only bgBitmap leaves this stage.
            actRoot.isDrawingCacheEnabled = false
            if (blurBitmap?.isRecycled == false) {
                blurBitmap.recycle()
            }
            if (!contentBitmap.isRecycled) {
                contentBitmap.recycle()
            }
            if (!logoBitmap.isRecycled) {
                logoBitmap.recycle()
            }
            emitter.onNext(bgBitmap)
        }
    }

    private fun saveBitmap(bitmap: Bitmap): Observable<File> {
        return Observable.create { emitter ->
            val file = FileUtils.saveCameraImage(bitmap)
            if (file == null) {
                emitter.onError(RuntimeException("图片保存到本地失败"))
            }
            // The composed bitmap is recycled after the write, whatever the outcome.
            if (bitmap?.isRecycled == false) {
                bitmap.recycle()
            }
            if (file != null) {
                emitter.onNext(file)
            }
        }
    }

    /**
     * Each platform type maps to one SHARE_MEDIA constant.
     */
    private fun share2Platform(file: File?, type: ShareType) {
        activity ?: return
        when (type) {
            ShareType.SHARE_MOMENT -> share2External(file, SHARE_MEDIA.WEIXIN_CIRCLE)
            ShareType.SHARE_WEICHAR -> share2External(file, SHARE_MEDIA.WEIXIN)
            ShareType.SHARE_WEIBO -> share2External(file, SHARE_MEDIA.SINA)
            ShareType.SHARE_QQ -> share2External(file, SHARE_MEDIA.QQ)
            // Opens the post screen with text and the saved path, but only when the file exists;
            // otherwise nothing happens.
            ShareType.SHARE_BOOHEE -> {
                if (file != null && file.exists()) {
                    StatusPostTextActivity.comeWithPicture(
                        activity,
                        text,
                        file.absolutePath
                    )
                }
            }
            ShareType.SHARE_SAVE -> {
                BHToastUtil.show("保存成功")
                FileUtils.insertToGalleryAndNotify(activity, file)
            }
        }
    }

    private fun share2External(file: File?, type: SHARE_MEDIA) {
        activity?.let {
            ShareUtils.shareImage2Platform(it, file, text, type)
        }
    }
}
