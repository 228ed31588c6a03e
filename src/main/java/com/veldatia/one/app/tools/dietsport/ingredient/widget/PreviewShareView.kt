/*
 * Share-menu view in a FrameLayout. It inflates a layout and sends each button's click to one
 * OnShareListener method. Both the background container and the cancel button call cancel(), while
 * clicks on the preview image are swallowed so they do not dismiss the menu. setImageBitmap and
 * setImageFile size the preview to 54% of the screen width before showing the image. Clicks do
 * nothing until setOnShareListener is called.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

class PreviewShareView : FrameLayout {
    private var mOnShareListener: OnShareListener? = null
    private var iv_content: RoundedImageView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Called from every constructor, so all inflation paths wire the same click handlers.
     */
    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_ingredients, this, true)
        iv_content = view.findViewById(R.id.iv_content)
        val share_weichar = view.findViewById<LinearLayout>(R.id.ll_share_weichar)
        val share_moment = view.findViewById<LinearLayout>(R.id.ll_share_moment)
        val share_weibo = view.findViewById<LinearLayout>(R.id.ll_share_weibo)
        val share_qq = view.findViewById<LinearLayout>(R.id.ll_share_qq)
        val share_boohee = view.findViewById<LinearLayout>(R.id.ll_share_boohee)
        val share_save = view.findViewById<LinearLayout>(R.id.ll_share_save)
        val bt_cancel = view.findViewById<Button>(R.id.bt_cancel)
        val fl_share_content = view.findViewById<FrameLayout>(R.id.fl_share_content)
        // Tapping the area around the menu acts like the cancel button.
        fl_share_content.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.cancel() }
        share_weichar.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.weichat() }
        share_moment.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.moment() }
        share_weibo.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.weibo() }
        share_qq.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.qq() }
        share_boohee.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.boohee() }
        share_save.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.save() }
        bt_cancel.setOnClickListener { if (mOnShareListener != null) mOnShareListener!!.cancel() }

        // Swallow clicks on the preview so they don't reach the dismissing background
        if (iv_content != null) {
            iv_content!!.setOnClickListener { }
        }
    }

    fun setImageBitmap(bitmap: Bitmap) {
        // Requires the preview's layout params to be FrameLayout.LayoutParams. On a
        // 1080-pixel-wide screen the width becomes (1080 * 0.54).toInt() = 583.
        val layoutParams = iv_content?.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = (ViewUtils.getScreenWidth(context) * 0.54).toInt()
        if (iv_content != null) {
            iv_content!!.layoutParams = layoutParams
        }
        iv_content?.setImageBitmap(bitmap)
    }

    fun setImageFile(file: File) {
        // Same sizing as setImageBitmap, so both ways of setting the preview give the same width.
        val layoutParams = iv_content?.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = (ViewUtils.getScreenWidth(context) * 0.54).toInt()
        if (iv_content != null) {
            iv_content!!.layoutParams = layoutParams
        }
        // Loads from the absolute path through ImageLoaderProxy instead of decoding a bitmap here.
        ImageLoaderProxy.load(file.absolutePath, iv_content as ImageView?)
    }

    fun setOnShareListener(listener: OnShareListener) {
        mOnShareListener = listener
    }

    /**
     * One method per button. cancel() serves both the background tap and the cancel button.
     */
    interface OnShareListener {
        fun cancel()

        fun weichat()

        fun moment()

        fun weibo()

        fun qq()

        fun boohee()

        fun save()
    }
}
