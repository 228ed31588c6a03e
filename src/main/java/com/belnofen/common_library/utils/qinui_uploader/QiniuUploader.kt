/*
 * Each upload call makes one token request, then uploads its files one after another on a new
 * thread and posts the outcome to the main thread. A shared generation counter lets canncelAll end
 * every batch at once: each batch reads the counter when it starts and compares it again before
 * each file and before reporting success. Running HTTP calls sit in a synchronized list so they
 * can be aborted, and pending token requests sit in a CompositeDisposable.
 */
package com.belnofen.common_library.utils.qinui_uploader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.veldatia.one.app.tools.pdf.net.PdfRepository
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Uploads local files to the storage space: it asks the backend for an upload token, then posts
 * each file as a form (token, key, file) to the upload host, keyed under the prefix.
 */
object QiniuUploader {

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()
    private val main = Handler(Looper.getMainLooper())
    private val calls: MutableList<Call> = Collections.synchronizedList(ArrayList())
    private val tokens = CompositeDisposable()
    /**
     * canncelAll increments this counter, and a batch treats any change since its start as a
     * cancel.
     */
    private val generation = AtomicInteger()

    @JvmStatic
    fun upload(prefix: QiniuConfig.Prefix, handler: UploadHandler, path: String?) {
        upload(null, prefix, handler, path)
    }

    @JvmStatic
    fun upload(prefix: QiniuConfig.Prefix, handler: UploadHandler, paths: List<String?>?) {
        upload(null, prefix, handler, paths)
    }

    @JvmStatic
    fun upload(context: Context?, prefix: QiniuConfig.Prefix, handler: UploadHandler, path: String?) {
        upload(context, prefix, handler, listOf(path))
    }

    @JvmStatic
    fun upload(context: Context?, prefix: QiniuConfig.Prefix, handler: UploadHandler, paths: List<String?>?) {
        // A null or empty list fails here. So does any single empty path or path that is not a
        // regular file, and in that case no token is requested and nothing is uploaded.
        if (paths.isNullOrEmpty() || paths.any { TextUtils.isEmpty(it) || !File(it!!).isFile }) {
            fail(handler, "文件不存在")
            return
        }
        tokens.add(PdfRepository.getUploadToken().subscribe({ response ->
            val token: String? = response?.data
            if (TextUtils.isEmpty(token)) {
                fail(handler, "获取上传凭证失败")
            } else {
                // The uploads block on execute, so they run on their own thread. The non-null
                // assertions hold because of the check above.
                Thread({ uploadAll(token!!, prefix, paths.map { it!! }, handler) }, "QiniuUploader").start()
            }
        }, {
            fail(handler, "获取上传凭证失败")
        }))
    }

    private fun uploadAll(token: String, prefix: QiniuConfig.Prefix, paths: List<String>, handler: UploadHandler) {
        val models = ArrayList<QiniuModel>()
        val started = generation.get()
        for (path in paths) {
            if (generation.get() != started) return
            val file = File(path)
            // The random key keeps the file's extension: "photo.jpg" becomes "record/<uuid>.jpg"
            // under the record prefix, and a name with no dot gets no suffix.
            val extension = file.name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", "${prefix.name}/${UUID.randomUUID()}$extension")
                .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build()
            val call = client.newCall(Request.Builder().url(QiniuConfig.getUploadHost()).post(body).build())
            // The call is registered before execute so that canncelAll can abort it while it
            // blocks. The finally below removes it on every outcome.
            calls.add(call)
            try {
                call.execute().use { response ->
                    val text = response.body()?.string()
                    if (!response.isSuccessful || text == null) {
                        // This return leaves uploadAll, not just the lambda, so the rest of the
                        // batch is skipped and no model is reported.
                        fail(handler, "上传失败")
                        return
                    }
                    val json = JSONObject(text)
                    models.add(QiniuModel().apply {
                        key = json.optString("key")
                        hash = json.optString("hash")
                        this.path = path
                    })
                }
            } catch (e: Exception) {
                // A call cancelled by canncelAll also throws, and that case stays silent.
                if (!call.isCanceled) {
                    fail(handler, "上传失败")
                }
                return
            } finally {
                calls.remove(call)
            }
        }
        // The counter is checked again on the main thread, because a cancel can land while this
        // post waits.
        main.post {
            if (generation.get() == started) {
                handler.onSuccess(models)
                handler.onFinish()
            }
        }
    }

    /**
     * Posting to the main thread lets both the token callback and the upload thread report
     * failures the same way.
     */
    private fun fail(handler: UploadHandler, message: String) {
        main.post {
            handler.onError(message)
            handler.onFinish()
        }
    }

    /**
     * Stops every running upload; their handlers hear nothing more.
     */
    @JvmStatic
    fun canncelAll() {
        generation.incrementAndGet()
        // clear disposes pending token requests, so their callbacks never start a batch, and the
        // composite stays usable for later uploads.
        tokens.clear()
        // Iterating a synchronized list requires holding its lock, so add and remove on upload
        // threads wait until cancelling is done.
        synchronized(calls) {
            calls.forEach { it.cancel() }
            calls.clear()
        }
    }
}
