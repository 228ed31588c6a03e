/*
 * Builds a shareable image of a food list and hands it to the common share screen. First, share
 * renders the given LinearLayout to a bitmap. Then getShareFile stacks a bold title, that bitmap
 * and an inflated footer with a QR code, and saveFileToShare attaches them to the given
 * FrameLayout, screenshots the result once it is laid out and routes the file path, tag and share
 * text onward. mContext, mTag and mShareText are shared by every step, and each Rx subscription is
 * added to the context cast to BaseActivity.
 */
package com.veldatia.one.app.home.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.constant.QRCode
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.createQRCodeByStringV2
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.core.util.extensionfunc.toBitmap
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.diet.DietPackageDetailActivity
import com.veldatia.one.router.CommonRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ViewUtils

class FoodSetMealShareHelper(context: Context, tag: String) {
    /**
     * Nullable so onRecycle can drop it; share and getShareFile run only while it is set.
     */
    private var mContext: Context? = null
    /**
     * Compared with DietPackageDetailActivity's simple class name to choose the QR code, and
     * passed on to the share router.
     */
    private var mTag: String = ""
    /**
     * Must be non-empty by the time the screenshot file is ready, or the flow shows the failure
     * toast instead of opening the share screen.
     */
    private var mShareText: String = ""

    init {
        init(context, tag)
    }

    private fun init(context: Context, tag: String) {
        mContext = context
        mTag = tag
    }

    fun setShareText(shareText: String) {
        mShareText = shareText
    }

    /**
     * After this call, share and getShareFile do nothing, because both work inside mContext?.let.
     */
    fun onRecycle() {
        mContext = null
    }

    /**
     * On success the bitmap of mLlShare goes to getShareFile; any error shows the failure toast.
     */
    fun share(mLlShare: LinearLayout, mFlShareContent: FrameLayout, title: String) {
        mContext?.let {
            val disposable = mLlShare.toBitmap().subscribe({
                getShareFile(it, mFlShareContent, title)
            }
            ) { shareFailed() }
            disposable.addTo(mContext as BaseActivity)
        }
    }

    @SuppressLint("InflateParams")
    private fun getShareFile(bitmap: Bitmap, mFlShareContent: FrameLayout, title: String) {
        mContext?.let {
            val tvTitle = TextView(it)
            tvTitle.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(47f))
            tvTitle.setBackgroundColor(Color.WHITE)
            tvTitle.setTextColor(Color.parseColor("#373D52"))
            tvTitle.typeface = Typeface.DEFAULT_BOLD
            tvTitle.gravity = Gravity.CENTER
            tvTitle.text = title

            val imageView = ImageView(it)
            imageView.setImageBitmap(bitmap)
            imageView.setBackgroundColor(Color.WHITE)

            // Inflated with a null parent, so the layout_* attributes of its root are not applied
            // until it is added to the vertical layout.
            val view = LayoutInflater.from(it).inflate(R.layout.include_share_food_listview_bottom, null)

            // For example, a tag equal to "DietPackageDetailActivity" selects the "meal_pack"
            // code; any other tag selects "meal".
            val url = if (mTag == DietPackageDetailActivity::class.java.simpleName) {
                QRCode.getQRCode("meal_pack")
            } else {
                QRCode.getQRCode("meal")
            }
            mContext?.let {
                // The QR code is optional. On success, a non-null bitmap is set into iv_qr_code.
                // On error, the footer is used without it, so the share still goes ahead.
                val binImg = it.createQRCodeByStringV2(url, dp2px(56f), R.drawable.push)
                val disposable = binImg?.subscribe({
                    it?.let { qrBitmap ->
                        view.findViewById<ImageView>(R.id.iv_qr_code)?.let {
                            it.setImageBitmap(qrBitmap)
                        }
                    }
                    saveFileToShare(view, it, tvTitle, imageView, mFlShareContent)
                }
                ) {
                    saveFileToShare(view, null, tvTitle, imageView, mFlShareContent)
                }
                disposable?.addTo(mContext as BaseActivity)
            }
        }
    }

    /**
     * Views are stacked top to bottom as title, list image and footer; the QR code has already
     * been placed inside bottomView.
     */
    fun saveFileToShare(bottomView: View, bitmap: Bitmap?, tvTitle: TextView, imageView: ImageView, mFlShareContent: FrameLayout) {
        val layout = LinearLayout(mContext)
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(tvTitle)
        layout.addView(imageView)
        layout.addView(bottomView)

        // The layout has to be attached to a parent to be measured; the screenshot waits for the
        // first global layout pass.
        mFlShareContent.addView(layout)
        // Take the screenshot once the layout has been measured
        layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so that later layout passes do not take more screenshots and open
                // more share screens.
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // A null file and an error both end in the failure toast.
                val disposable = layout.screenShotViewSaveToFile().subscribe({
                    it?.let {
                        if (TextUtils.isEmpty(mShareText).not()) {
                            // Passes the file's absolute path, the tag, an empty string and the
                            // share text.
                            CommonRouter.toCommonShareActivity(it.absolutePath, mTag, "", mShareText)
                        } else {
                            shareFailed()
                        }
                    } ?: shareFailed()
                }
                ) { shareFailed() }
                disposable.addTo(mContext as BaseActivity)
            }
        })
    }

    fun shareFailed() = BHToastUtil.show("分享失败")
}
