/*
 * Shows a full-screen dialog with a title, subtitle, optional image, confirm button and close
 * icon. It is configured only through the nested Builder, which copies its values into a new
 * instance together with the FragmentManager that show() later uses, so callers build and then
 * call show(). onCreateView inflates the layout, onViewCreated fills the views and wires the
 * clicks from the copied fields, and onActivityCreated stretches the window to screen width and
 * full height over a transparent background. Confirm notifies the listener and then dismisses,
 * while the close icon only dismisses.
 */
package com.veldatia.one.widgets.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.utils.ViewUtils

class CommonDialogFragmentV2 : BaseDialogFragment() {

    private var mMainTitle: String? = null
    private var mSubTitle: String? = null
    private var mButtonContent: String? = null
    /**
     * Zero means no image and hides the image view; any other value goes to ImageLoaderProxy.
     */
    private var mImgSource: Int = 0
    private var mICommonDialogListener: ICommonDialogListener? = null

    /**
     * Assigned only by Builder.build, so a dialog built without the Builder has no manager for
     * show().
     */
    private var mFragmentManager: FragmentManager? = null

    /**
     * Shows through the manager captured at build time, under the companion TAG.
     */
    fun show() {
        super.show(mFragmentManager, TAG)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the window size is set later in onActivityCreated.
        return inflater?.inflate(R.layout.dialog_common_v2, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val window = dialog.window ?: return
        window.apply {
            setGravity(Gravity.CENTER)
            attributes.apply {
                // Screen width plus MATCH_PARENT height makes the dialog cover the whole screen.
                width = ViewUtils.getScreenWidth(activity)
                height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = this
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_main_title)?.apply {
            // TextUtils.isEmpty is true for both null and "", so a missing title shows a single
            // space.
            text = if (TextUtils.isEmpty(mMainTitle)) " " else mMainTitle
        }

        view!!.findViewById<TextView>(R.id.tv_sub_title)?.apply {
            text = if (TextUtils.isEmpty(mSubTitle)) " " else mSubTitle
        }
        view!!.findViewById<TextView>(R.id.btn_start)?.apply {
            // Falls back to the built-in label when no button text was given.
            text = if (TextUtils.isEmpty(mButtonContent)) "确认" else mButtonContent
        }

        if (mImgSource == 0) {
            view!!.findViewById<ImageView>(R.id.img_desc)?.apply {
                visibility = View.GONE
            }
        } else {
            // Any nonzero mImgSource is loaded into the image view with the activity as context.
            ImageLoaderProxy.load(activity, mImgSource, view!!.findViewById<ImageView>(R.id.img_desc))
        }

        view!!.findViewById<TextView>(R.id.btn_start)?.apply {
            setOnAvoidMultipleClickListener {
                // The listener is called first, then the dialog closes.
                mICommonDialogListener?.confirm()
                dismiss()
            }
        }
        // The close icon dismisses without calling the listener.
        view!!.findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    /**
     * Each setter returns the Builder for chaining, and build copies the current values into a
     * fresh dialog, so setter calls made after build do not change that dialog.
     */
    class Builder {
        private var mMainTitle: String? = null
        private var mSubTitle: String? = null
        private var mButtonContent: String? = null
        private var mImgSource: Int = 0
        private var mICommonDialogListener: ICommonDialogListener? = null

        fun setTitle(mainTitle: String): Builder {
            this.mMainTitle = mainTitle
            return this
        }

        fun setSubTitle(subTitle: String): Builder {
            this.mSubTitle = subTitle
            return this
        }

        fun setButtonContent(content: String): Builder {
            this.mButtonContent = content
            return this
        }

        /**
         * Stores an Int into mImgSource, where 0 keeps the image hidden.
         */
        fun setImgUrl(url: Int): Builder {
            this.mImgSource = url
            return this
        }

        fun setListener(listener: ICommonDialogListener): Builder {
            this.mICommonDialogListener = listener
            return this
        }

        fun build(fragmentManager: FragmentManager) = CommonDialogFragmentV2().apply {
            this.mMainTitle = this@Builder.mMainTitle
            this.mSubTitle = this@Builder.mSubTitle
            this.mButtonContent = this@Builder.mButtonContent
            this.mImgSource = this@Builder.mImgSource
            this.mICommonDialogListener = this@Builder.mICommonDialogListener
            this.mFragmentManager = fragmentManager
        }
    }

    interface ICommonDialogListener {
        fun confirm()
    }

    companion object {
        /**
         * Serves as the fragment tag passed by show().
         */
        private var TAG = "CommonDialogFragmentV2"
    }

}
