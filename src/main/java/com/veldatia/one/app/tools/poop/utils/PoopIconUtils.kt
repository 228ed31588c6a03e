/*
 * Keeps an in-memory cache of bitmaps keyed by path, and can download a bitmap over HTTP and scale
 * it to 16dp on each side. Callers download with getBitmap, store the result with saveBitmap, and
 * read it back through getPoopBitmap. getPoopBitmap falls back to a bundled drawable for any path
 * not yet stored. getBitmap makes a blocking network request.
 */
package com.veldatia.one.app.tools.poop.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import com.veldatia.core.util.extensionfunc.logD
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import java.net.HttpURLConnection
import java.net.URL

object PoopIconUtils {

    /**
     * Shared by every caller of this object, and nothing here removes entries, so a stored bitmap
     * stays for the life of the process.
     */
    private val mPoopBitmapMap = mutableMapOf<String, Bitmap>()

    fun saveBitmap(path: String, bitmap: Bitmap?) {
        // A null bitmap is ignored, so any earlier entry for the path is kept rather than cleared.
        bitmap?.let { mPoopBitmapMap[path] = it }
    }

    fun isSaveBitmap(path: String): Boolean {
        return mPoopBitmapMap.containsKey(path) && mPoopBitmapMap[path] != null
    }

    fun getPoopBitmap(path: String): Bitmap? {
        // When nothing is stored for the path, this returns the bitmap of the bundled
        // ic_poop_status_2 drawable rather than null.
        return if (mPoopBitmapMap[path] != null) {
            mPoopBitmapMap[path]
        } else {
            (MyApplication.getContext().resources.getDrawable(R.drawable.ic_poop_status_2) as BitmapDrawable).bitmap
        }
    }

    //根据网络图片的url获取bitmap对象
    fun getBitmap(path: String): Bitmap? {
        val tName = Thread.currentThread().name
        logD(msg = "获取bitmap:$tName")
        val url = URL(path)
        val conn = url.openConnection() as HttpURLConnection
        // Only the connect timeout is set, at 5,000 ms.
        conn.connectTimeout = 5 * 1000
        conn.requestMethod = "GET"
        //把流转换成图片
        return try {
            if (conn.responseCode == 200) {
                // If the stream cannot be decoded, this returns null, and the finally block still
                // disconnects.
                val bitmap = conn.inputStream.use { BitmapFactory.decodeStream(it) } ?: return null
                getNewBitmap(
                    bitmap,
                    ViewUtils.dip2px(16f),
                    ViewUtils.dip2px(16f)
                )
            } else {
                // Any status other than 200 gives null, while exceptions from opening or reading
                // the connection reach the caller.
                null
            }
        } finally {
            conn.disconnect()
        }
    }

    fun getNewBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        // 获得图片的宽高
        val width = bitmap.width
        val height = bitmap.height

        // 定义缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        // 定义矩阵对象
        val matrix = Matrix()

        //创建新的图片
        matrix.postScale(scaleWidth, scaleHeight)
        // Filtering is on so the downscaled pixels are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

}
