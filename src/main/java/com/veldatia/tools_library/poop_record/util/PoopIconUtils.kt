/*
 * Caches bitmaps in memory by path string, downloads small icons over HTTP, and rescales bitmaps
 * with a matrix. getBitmap blocks the calling thread while it fetches, decodes and shrinks an
 * image to a 16dp square. It does not cache the result: callers pass it to saveBitmap. After that,
 * isSaveBitmap and getPoopBitmap find it under the same path. Until then, getPoopBitmap falls back
 * to a bundled drawable.
 */
package com.veldatia.tools_library.poop_record.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.extensionfunc.logD
import com.veldatia.tools_library.R
import com.belnofen.common_library.utils.ViewUtils
import java.net.HttpURLConnection
import java.net.URL

object PoopIconUtils {
    /**
     * Entries are never removed here, so cached bitmaps live as long as this object.
     */
    private val mPoopBitmapMap = mutableMapOf<String, Bitmap>()

    /**
     * A null bitmap is ignored and any earlier entry is kept; the same path overwrites.
     */
    fun saveBitmap(path: String, bitmap: Bitmap?) {
        bitmap?.let {
            mPoopBitmapMap[path] = it
        }
    }

    fun isSaveBitmap(path: String): Boolean {
        return mPoopBitmapMap.containsKey(path) && mPoopBitmapMap[path] != null
    }

    fun getPoopBitmap(path: String): Bitmap? {
        if (mPoopBitmapMap[path] != null) {
            return mPoopBitmapMap[path]
        }
        // This fallback is not stored in the map, so isSaveBitmap stays false for the path.
        val drawable = AppBuild.getApplication().resources.getDrawable(R.drawable.ic_poop_status_2) as BitmapDrawable
        return drawable.bitmap
    }

    /**
     * 如何根据URL获取网络图片的Bitmap对象
     * 并调整Bitmap的大小
     */
    fun getBitmap(path: String): Bitmap? {
        val currentThread = Thread.currentThread()
        logD(msg = "获取bitmap:${currentThread.name}")
        val connection = URL(path).openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.requestMethod = "GET"
        try {
            // Any status other than 200 returns null. Exceptions from connecting still reach the
            // caller after finally disconnects.
            if (connection.responseCode == 200) {
                // decodeStream yields null for undecodable data, which ends here with null.
                val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: return null
                return getNewBitmap(bitmap, ViewUtils.dip2px(16f), ViewUtils.dip2px(16f))
            }
            return null
        } finally {
            connection.disconnect()
        }
    }

    //再次定义大小
    fun getNewBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // Each axis scales on its own, so 64x32 to 32x32 gives scaleX 0.5 and scaleY 1.0 and
        // distorts the aspect ratio.
        val scaleX = newWidth.toFloat() / width
        val scaleY = newHeight.toFloat() / height
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }
}
