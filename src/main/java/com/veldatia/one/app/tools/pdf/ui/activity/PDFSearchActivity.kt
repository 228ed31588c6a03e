package com.veldatia.one.app.tools.pdf.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Coder
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.pdf.bean.PDFFileInfo
import com.veldatia.one.app.tools.pdf.bean.PDFInfo
import com.veldatia.one.app.tools.pdf.event.UploadPDFSuccessEvent
import com.veldatia.one.app.tools.pdf.net.PdfRepository
import com.veldatia.one.app.tools.pdf.ui.adapter.PDFAdapter
import com.veldatia.one.app.tools.pdf.util.PDFUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.database.BaseUserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Calendar
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_pdf_select.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * 搜索本机 PDF 文件并上传
 */
class PDFSearchActivity : BaseActivity() {

    private val PDF = "application/pdf"
    private var pdfAdapter: PDFAdapter? = null
    /**
     * Shared by the background scan thread, which clears and refills it, and the main thread,
     * which reverses it, shows it and indexes it for upload. The handler message orders these two
     * steps.
     */
    private val pdfData = ArrayList<PDFFileInfo>()
    private var progressDialog: ProgressDialog? = null
    /**
     * Created on the main thread during field initialisation. getFolderData posts message 1 after
     * the scan ends, so initRecyclerView runs on the UI thread, where the views can be touched.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only message code 1 is handled. Any other code is passed to the base handler and
            // otherwise ignored.
            if (msg.what == 1) {
                initRecyclerView()
            }
        }
    }
    /**
     * Lets the explanation dialog appear only once per activity instance. Later checks, such as
     * tapping the empty view, skip it and go straight to the system request.
     */
    var needShowTips = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_select)
        // The scan starts without waiting for the permission flow to finish. The empty view's
        // click handler later repeats both the permission check and the scan.
        initViews()
        initListener()
        showCheckPermissionTips()
    }

    private fun showCheckPermissionTips() {
        // Below Lollipop nothing is asked. From Lollipop on, something is shown only while either
        // of the two storage permissions is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE")) {
                if (needShowTips) {
                    needShowTips = false
                    // Choosing the positive button starts the system request. Cancelling only
                    // closes the dialog, but needShowTips is already false, so the next check
                    // requests directly.
                    AlertDialog.Builder(this)
                            .setCancelable(true)
                            .setMessage("存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")
                            .setPositiveButton("同意") { di, i ->
                                requestPermission()
                                di.dismiss()
                            }
                            .setNegativeButton("取消") { di, i -> di.dismiss() }
                            .create()
                            .show()
                } else {
                    requestPermission()
                }
            }
        }
    }

    /**
     * CheckResult is suppressed because the Disposable from subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private fun requestPermission() {
        // requestEach emits one result per permission. Here that means three results,
        // WRITE_SETTINGS included, and each is handled on its own by the subscriber.
        val permissions = RxPermissions(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            permissions
                    .requestEach("android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_SETTINGS")
                    .subscribe { permission ->
                        if (!permission.granted) {
                            if (!permission.shouldShowRequestPermissionRationale) {

                            }
                        }
                    }
        }
    }

    /**
     * Runs the MediaStore query on a new plain thread so the main thread is not blocked. Every
     * call starts another thread.
     */
    private fun searchFile() {
        object : Thread() {
            override fun run() {
                super.run()
                getFolderData()
            }
        }.start()
    }

    private fun initViews() {
        // The progress dialog goes up before the scan starts and is dismissed in initRecyclerView
        // once message 1 arrives.
        showDialog()
        searchFile()
    }

    private fun initListener() {
        // Tapping the search text opens the system file picker as an alternative to the scanned
        // list.
        tv_search?.setOnAvoidMultipleClickListener {
            chooseMoreTypes()
        }
    }

    private fun chooseMoreTypes() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val data = arrayOf(PDF)

        intent.type = "application/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, data)
        // The result comes back in onActivityResult, which does not compare the request code 18.
        startActivityForResult(intent, 18)
    }

    private fun showDialog() {
        // Each call builds a new dialog and overwrites the field, so a later dismiss only reaches
        // the most recent one.
        progressDialog = ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT)
        progressDialog?.setMessage("正在加载数据中...")
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    @SuppressLint("NewApi")
    private fun initRecyclerView() {
        // A fresh adapter replaces the previous one on every rescan, so item selection state does
        // not carry over.
        pdfAdapter = PDFAdapter(null)
        rv_pdf.layoutManager = LinearLayoutManager(this)
        rv_pdf.adapter = pdfAdapter
        if (ListUtil.getSize(pdfData) > 0) {
            // Clears the select flag of every entry before display, so no file starts out marked.
            for (i in 0 until pdfData.size) {
                pdfData[i].select = false
            }
            // Reverses the query's row order in place. onOptionsItemSelected indexes pdfData after
            // this reversal, so its index lines up with the order handed to the adapter here.
            pdfData.reverse()
            pdfAdapter?.setNewData(pdfData)
        } else {
            // Inflated against the RecyclerView's parent for layout params but not attached; the
            // adapter takes it as its empty view. Tapping it rechecks permission, shows the dialog
            // and rescans.
            val emptyView: View = layoutInflater.inflate(R.layout.pdf_empty_view, rv_pdf.parent as ViewGroup, false)
            emptyView.setOnClickListener {
                showCheckPermissionTips()
                showDialog()
                searchFile()
            }
            pdfAdapter?.setEmptyView(emptyView)
        }
        progressDialog?.dismiss()
        // A tap opens the preview screen with the path and name of the tapped entry.
        pdfAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            PDFPreViewActivity.actionStart(
                    this@PDFSearchActivity,
                    Objects.requireNonNull<PDFFileInfo>(pdfAdapter!!.getItem(position)).filePath,
                    Objects.requireNonNull<PDFFileInfo>(pdfAdapter!!.getItem(position)).fileName)
        }
    }

    /**
     * Runs on the scan thread. The message is sent even when getDocumentData swallowed an
     * exception, so the list is always built and the dialog dismissed.
     */
    fun getFolderData() {
        getDocumentData()
        handler.sendEmptyMessage(1)
    }

    private fun getDocumentData() {
        try {
            val mGalleryCursor: Cursor?
            val mImageUri: Uri
            val contentResolver = contentResolver
            val mProjection: Array<String> = arrayOf<String>(MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.DATA)
            // Matches rows whose DATA path ends in .pdf. SQLite LIKE ignores ASCII case, so paths
            // ending in .PDF also match.
            val selection = ("(" + MediaStore.Files.FileColumns.DATA
                    + " LIKE '%.pdf')")
            // Targets the Files table of the "external" MediaStore volume.
            mImageUri = MediaStore.Files.getContentUri("external")
            mGalleryCursor = contentResolver.query(mImageUri, mProjection, selection, null, null)
            // Only the DATA column is read from each row; the other projected columns are not
            // used.
            val column_index = mGalleryCursor?.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            // Clearing first makes a rescan replace the list rather than append to it.
            pdfData.clear()
            // If the query returned null, the non-null assertion throws here. The catch below then
            // leaves pdfData empty, and the empty view is shown.
            while (mGalleryCursor?.moveToNext()!!) {
                val fileData = mGalleryCursor.getString(column_index!!)
                val file = File(fileData)
                // Each path is turned into a PDFFileInfo by PDFUtil, in cursor order.
                val fileInfoFromFile = PDFUtil.getFileInfoFromFile(file)
                pdfData.add(fileInfoFromFile)
            }
            mGalleryCursor.close()
        } catch (e: Exception) {
            // 查询失败时不做处理
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is always shown in the action bar and is matched by that id in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 1, "完成")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            val finalPdfAdapter = pdfAdapter
            if (finalPdfAdapter != null) {
                // The adapter's position is used as an index into pdfData. With three files,
                // positions 0 to 2 upload; -1 or 3 falls through to the default handling.
                if (finalPdfAdapter.position >= 0 && finalPdfAdapter.position < ListUtil.getSize(pdfData)) {
                    getUploadToken(pdfData[finalPdfAdapter.position].filePath, pdfData[finalPdfAdapter
                            .position].fileName)
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker usually returns null data, and then nothing happens.
        if (data == null) {
            return
        }
        try {
            if (resultCode == Activity.RESULT_OK) {
                var cursor: Cursor?
                val fileUri = data.data
                val mProjection: Array<String> = arrayOf<String>(MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.DATA)
                if (fileUri != null) {
                    // Queries the returned URI with the same .pdf selection. If the row does not
                    // match, the cursor is empty, getString throws, and the outer catch ends the
                    // handling silently.
                    cursor = contentResolver.query(fileUri, mProjection, ("(" + MediaStore.Files
                            .FileColumns.DATA
                            + " LIKE '%.pdf')"), null, null)
                } else {
                    return
                }
                if (cursor == null) {
                    return
                }
                // The finally block closes the cursor whether or not reading DATA succeeds.
                val path = try {
                    val index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    cursor.moveToFirst()
                    cursor.getString(index)
                } finally {
                    cursor.close()
                }
                if (!TextUtils.isEmpty(path)) {
                    val file = File(path)
                    // Accepts only the exact suffixes .pdf or .PDF. A mixed-case name such as
                    // x.Pdf gets the "not a PDF" toast instead.
                    if (!TextUtils.isEmpty(file.path) && (file.path.endsWith(".pdf") || file.path.endsWith("" +
                                    ".PDF"))) {
                        getUploadToken(file.path, file.name)
                        Helper.showLog(file.path)
                    } else {
                        BHToastUtil.show("文件格式不是pdf!")
                    }
                } else {
                    BHToastUtil.show("文件格式不是pdf!")
                }
            }
        } catch (e: Exception) {
            // 读取所选文件失败时不做处理
        }
    }

    /**
     * First step of the upload: fetch an upload token, then hand it to uploadPdf. The loading
     * shown here is dismissed on a token error or later in the upload callbacks.
     */
    private fun getUploadToken(filePath: String, fileName: String) {
        showLoading()
        PdfRepository.getUploadToken()
                .subscribe({ uploadTokenResponse ->
                    if (uploadTokenResponse != null) {
                        uploadPdf(filePath, fileName, uploadTokenResponse.data)
                    }
                }, HttpErrorConsumer {
                    dismissLoading()
                })
                .addToOwner(this)
    }

    private fun uploadPdf(filePath: String, fileName: String, uploadToken: String) {
        // A new client is built per upload, with a 10 second connect timeout and a 60 second read
        // timeout.
        val client = OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build()
        // Multipart form with a "token" field and a "file" part holding the file's bytes under
        // fileName, posted to the QiniuConfig upload host.
        val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", uploadToken)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"),
                        File(filePath)))
                .build()
        val request = Request.Builder()
                .url(QiniuConfig.getUploadHost())
                .post(requestBody)
                .build()
        // enqueue runs the request asynchronously; the callbacks below run on OkHttp's worker
        // thread, not the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Helper.showLog("上传失败!$e")
                dismissLoading()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body()
                if (responseBody != null && response.isSuccessful) {
                    val s = responseBody.string()
                    if (s != null) {
                        Helper.showLog("uploadPdf", s)
                        // The response body is parsed into PDFInfo. A null result dismisses the
                        // loading and returns without finishing the activity.
                        val pdfInfo = FastJsonUtils.fromJson(s, PDFInfo::class.java)
                        if (pdfInfo == null) {
                            dismissLoading()
                            return
                        }
                        BHToastUtil.show("上传成功!")
                        val nanoTime = Calendar.getInstance()
                        // Stamps the record with the current wall-clock time in milliseconds, as a
                        // string.
                        pdfInfo.timestamp = nanoTime.timeInMillis.toString()
                        val uploadPDFSuccessEvent = UploadPDFSuccessEvent()
                        // fname is URL-encoded in UTF-8 and passed through Coder.encryptBASE64.
                        // When it is empty, the user key plus the current millis is used instead.
                        // For example, "a b.pdf" is encoded to "a+b.pdf" before the Base64 step.
                        if (pdfInfo.fname.isNullOrEmpty()) {
                            pdfInfo.fname = String(Coder.encryptBASE64(URLEncoder.encode(BaseUserRepository.getUserKey() + System
                                    .currentTimeMillis(), "UTF-8").toByteArray()), Charsets.UTF_8)
                        } else {
                            pdfInfo.fname = String(Coder.encryptBASE64(URLEncoder.encode(pdfInfo.fname, "UTF-8").toByteArray()),
                                    Charsets.UTF_8)
                        }
                        // The updated PDFInfo travels as JSON in the event under the
                        // "pdf_upload_success" key, and then the activity finishes.
                        uploadPDFSuccessEvent.json = FastJsonUtils.toJson(pdfInfo)
                        EventBusManager.sendEvent(this@PDFSearchActivity, "pdf_upload_success",
                                uploadPDFSuccessEvent)
                        finish()
                    }
                }
                // Reached after a successful upload and after a non-successful response alike.
                // Only the null-PDFInfo path returns early, and it dismisses the loading itself.
                dismissLoading()
            }
        })
    }

}
