/*
 * Shows a PDF from a routed URL inside an embedded TbsReaderView, with a button that hands the
 * same URL to an external viewer. onCreate injects the routed extra and rejects an empty URL with
 * a toast. Otherwise it calls loadPdf, which adds the reader view to the content frame and asks
 * PDFUtils to download the file. On success, the local path is opened on the UI thread. The reader
 * view is kept in a field so onDestroy can stop it.
 */
package com.veldatia.one.app.order.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.file.FileUtils
import com.veldatia.core.util.file.PDFUtils
import com.veldatia.core.util.file.PdfDownLoadCallBack
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import com.tencent.smtt.sdk.TbsReaderView

/**
 * 公共的通过url打开pdf的界面
 */
@Route(path = "/common/common_open_pdf")
class CommonPdfActivity : BaseActivity() {

    @Autowired(name = "pdf_url")
    @JvmField
    var mPdfUrl: String? = null

    private var tbsReaderView: TbsReaderView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before mPdfUrl is checked below.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_pdf)
        if (TextUtils.isEmpty(mPdfUrl)) {
            BHToastUtil.show("文档链接有错")
            // An empty URL leaves the screen without a reader view, and the download button gets
            // no listener.
            return
        }
        // The non-null assertion holds because the empty check above returns on null.
        loadPdf(mPdfUrl!!)
        findViewById<ImageView?>(R.id.img_download_pdf)?.run {
            setOnAvoidMultipleClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // The button hands the remote URL, not the downloaded copy, to whatever app
                // handles ACTION_VIEW.
                val uri = Uri.parse(mPdfUrl!!)
                intent.data = uri
                startActivity(intent)
            }
        }

    }

    private fun loadPdf(pdfUrl: String) {
        // This cache subfolder is passed to the reader as "tempPath" when the file is opened.
        val tempPath: String = FileUtils.getCacheDir(this, "pdf").path
        // readerCallback is declared further down, but property initializers run at construction,
        // so it is already set here.
        tbsReaderView = TbsReaderView(this, readerCallback)
        findViewById<FrameLayout>(R.id.frame_pdf_content).addView(
                tbsReaderView,
                FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        )
        PDFUtils.downloadAndViewPDF(this, pdfUrl, object : PdfDownLoadCallBack {
            override fun onSuccess(filePath: String?) {
                if (TextUtils.isEmpty(filePath)) {
                    return
                }
                // The reader view is only touched on the UI thread, so the downloaded path is
                // posted through runOnUiThread.
                runOnUiThread {
                    val pureUrl = filePath!!
                    val bundle = Bundle()
                    bundle.putString("filePath", pureUrl)
                    bundle.putString("tempPath", tempPath)
                    // openFile runs only when preOpen returns true for the format that
                    // urlParseFormat derives from the path. A false or null result leaves the
                    // frame empty with no message.
                    val preOpen = tbsReaderView?.preOpen(PDFUtils.urlParseFormat(pureUrl), false)
                    if (preOpen == true) {
                        tbsReaderView?.openFile(bundle)
                    }
                }
            }

            override fun onFailure(msg: String?) {
                // The failure text is shown as a toast, and the reader view stays empty.
                BHToastUtil.show(msg)
            }
        })
    }

    var readerCallback: TbsReaderView.ReaderCallback = TbsReaderView.ReaderCallback { _, _, _ ->
        //这里不用管
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reader view is null when onCreate returned early for an empty URL, and then the ?.
        // skips this call.
        tbsReaderView?.onStop()
    }
}
