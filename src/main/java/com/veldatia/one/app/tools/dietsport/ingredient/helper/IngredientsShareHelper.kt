/*
 * Renders a view supplied by ShareListener into a bitmap, saves it to a file on a background
 * AsyncTask, and then asks the listener to show a share menu with that file. The menu's callbacks
 * send the cached file to a SHARE_MEDIA platform, to StatusPostTextActivity or to the gallery.
 * shareMenuStatus holds the menu state: true means closed and openable, false means shown. The
 * first share() call draws and saves the image. After imageFile is cached, later calls only reopen
 * the menu.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.helper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.AsyncTask
import android.view.View
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.tools.dietsport.ingredient.widget.PreviewShareView
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.utils.ShareUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

class IngredientsShareHelper(activity: Activity, private var mShareListener: ShareListener?) :
        BaseHelper(activity) {
    /**
     * Built once in init and handed unchanged to every platform share and to the post screen.
     */
    private val shareText: ShareText?
    private var imageFile: File? = null
    interface ShareListener {
        val shareView: View?
        fun showShareView(imageFile: File?)
        fun hideShareView()
    }

    /**
     * share() and setShareContent set this to false when they open the menu; cancel and
     * onBackPressed set it back to true.
     */
    var shareMenuStatus: Boolean = false
    /**
     * Not read here except to pass it to ShareUtils.shareImage2Platform.
     */
    private var isLong: Boolean = false

    init {
        shareMenuStatus = true
        shareText = ShareText.Builder()
                .setWeiboShareText_2("“咔嚓”拍一下，就能直接分析「食品配料表」？！我吃的食物，竟然是这样…")
                .setWechartShareTextText("我吃的食物，竟然是这样…薄荷健康APP「配料解读」功能，咔嚓一下，看穿包装食品的配料表小玄机！")
                .setBooheeShareTextText("“咔嚓”拍一下，就能直接分析“食品配料表”？薄荷新功能「配料表解读」上线啦，app更新至最新版本，点击底部「+」立刻体验！")
                .build()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (!shareMenuStatus) {
            shareMenuStatus = true
            if (mShareListener != null) {
                mShareListener!!.hideShareView()
            }
        }
    }

    fun setLong(aLong: Boolean) {
        isLong = aLong
    }

    /**
     * Only shows a toast while the image is not saved yet; it does not stop the caller, so each
     * menu action decides for itself whether to continue.
     */
    private fun checkFile() {
        if (imageFile == null) {
            BHToastUtil.show("请稍等，正在生成分享图片")
        }
    }

    /**
     * Set on PreviewShareView. Each platform action records an analytics tag and shares the cached
     * imageFile.
     */
    val shareListener: PreviewShareView.OnShareListener = object : PreviewShareView.OnShareListener {
        override fun cancel() {
            shareMenuStatus = true
            if (mShareListener != null) {
                mShareListener!!.hideShareView()
            }
        }

        override fun weichat() {
            checkFile()
            SensorsUtils.ingredientsAnalyze("wechat_friends")
            share(SHARE_MEDIA.WEIXIN)
        }

        override fun moment() {
            checkFile()
            SensorsUtils.ingredientsAnalyze("wechat_moments")
            share(SHARE_MEDIA.WEIXIN_CIRCLE)
        }

        override fun weibo() {
            checkFile()
            SensorsUtils.ingredientsAnalyze("weibo")
            share(SHARE_MEDIA.SINA)
        }

        override fun qq() {
            checkFile()
            SensorsUtils.ingredientsAnalyze("QQ")
            share(SHARE_MEDIA.QQ)
        }

        override fun boohee() {
            checkFile()
            // This action needs a real path, so it returns here if the file is not ready.
            if (imageFile == null) {
                return
            }
            SensorsUtils.ingredientsAnalyze("boohee")
            StatusPostTextActivity.comeWithPicture(mActivity, shareText?.boheeShareText, imageFile!!.absolutePath)
        }

        override fun save() {
            checkFile()
            BHToastUtil.show("保存成功")
            SensorsUtils.ingredientsAnalyze("save_pic")
            FileUtils.insertToGalleryAndNotify(mActivity, imageFile)
        }
    }

    /**
     * 分享
     */
    fun share() {
        // Fast path: the file is already saved, so the menu reopens without redrawing. While the
        // menu is open, this goes to the else branch instead.
        if (shareMenuStatus && imageFile != null) {
            shareMenuStatus = false
            if (mShareListener != null) {
                mShareListener!!.showShareView(imageFile)
            }
        } else {
            // Renders and saves. If imageFile already exists, saveFile returns it, and
            // setShareContent skips reopening because the status is false.
            try {
                val shareView = if (mShareListener != null) mShareListener!!.shareView else null
                val bitmap_share: Bitmap?
                if (mShareListener != null) {
                    bitmap_share = getShareBitmap(shareView)
                    if (bitmap_share != null) {
                        share(bitmap_share)
                    }
                }
            } catch (e: OutOfMemoryError) {
                // Bitmap.createBitmap in getShareBitmap can throw OutOfMemoryError for large
                // views; it is reported here as a toast.
                BHToastUtil.show("当前内存不足，请清空后台应用!")
            }

        }
    }

    private fun share(type: SHARE_MEDIA) {
        ShareUtils.shareImage2Platform(mActivity, imageFile, shareText, type, isLong)
    }

    private fun share(bitmap: Bitmap?) {
        // Avoids starting a background task for an activity that is going away.
        if (mActivity == null || mActivity.isFinishing) {
            return
        }
        if (bitmap == null) {
            BHToastUtil.show("内存不足，请清理手机内存")
            return
        }
        ShareTaskType().execute(bitmap)
    }

    /**
     * Returns null when the view is null or has zero width or height (not laid out yet). A
     * 1080x1920 view needs two ARGB_8888 bitmaps of 1080*1920*4 = 8,294,400 bytes each; the
     * intermediate one is recycled before returning.
     */
    private fun getShareBitmap(shareView: View?): Bitmap? {

        var bitmap: Bitmap? = null

        if (shareView != null) {
            val w = shareView!!.width
            val h = shareView!!.height
            var bgBitmap: Bitmap? = null
            var bgPaint: Paint? = null
            var bgCanvas: Canvas? = null
            var bitmap_header: Bitmap? = null
            var canvas_header: Canvas? = null

            if (w != 0 && h != 0) {
                bgPaint = Paint()
                bgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                bgCanvas = Canvas(bgBitmap!!)
                bitmap_header = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                canvas_header = Canvas(bitmap_header!!)
                shareView!!.draw(canvas_header)
                bgCanvas!!.drawBitmap(bitmap_header!!, 0f, 0f, bgPaint)
                bitmap = bgBitmap
                if (bitmap_header != null && !bitmap_header!!.isRecycled) {
                    bitmap_header!!.recycle()
                    bitmap_header = null
                }
            }
        }

        return bitmap
    }

    /**
     * 存至本地
     */
    private fun saveFile(bitmap_share: Bitmap?): File? {

        // Runs on the AsyncTask background thread. It saves only when nothing is cached, so
        // repeated shares reuse the first file.
        var file: File? = imageFile
        if (file == null) {
            file = FileUtils.saveCameraImage(bitmap_share!!)
        }

        return file
    }

    /**
     * Runs on the main thread in onPostExecute. The file is adopted only if the menu is closed.
     * The bitmap is recycled in every case because the saved file now holds the image.
     */
    private fun setShareContent(file: File?, bitmap_share: Bitmap?) {
        if (file != null && file.exists()) {
            try {
                if (shareMenuStatus) {
                    shareMenuStatus = false
                    imageFile = file
                    if (mShareListener != null) {
                        mShareListener!!.showShareView(imageFile)
                    }
                }
            } catch (e: IllegalStateException) {
            }

        }
        if (bitmap_share != null && !bitmap_share!!.isRecycled) {
            bitmap_share!!.recycle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener turns later menu callbacks and task results into no-ops for the
        // host.
        mShareListener = null
    }

    /**
     * Inner, so it can call the helper's saveFile and setShareContent. The bitmap is kept in a
     * field so onPostExecute can recycle it.
     */
    inner class ShareTaskType : AsyncTask<Bitmap, Void, File?>() {
        var bitmap_share: Bitmap? = null

        override fun doInBackground(vararg bitmaps: Bitmap): File? {
            bitmap_share = bitmaps[0]
            return saveFile(bitmap_share)
        }

        override fun onPostExecute(file: File?) {
            super.onPostExecute(file)
            setShareContent(file, bitmap_share)
            bitmap_share = null
        }
    }
}
