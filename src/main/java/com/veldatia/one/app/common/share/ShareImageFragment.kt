/*
 * Shows one share image as a page. newInstance stores the path in arguments, onCreate reads it
 * back, and onViewCreated loads the file if it exists. Loading first reads only the bitmap bounds
 * through IOtoUITransformer, then adds either a rounded image view or, for very tall images, a
 * SubsamplingScaleImageView into fl_container. Both views get the same centred layout sized from
 * the screen width.
 */
package com.veldatia.one.app.common.share

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.UriProviderUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.utils.ViewUtils

import io.reactivex.Observable

import java.io.File

class ShareImageFragment : BaseFragment() {
    private var imagePath: String? = null
    /**
     * Height threshold in pixels: 4096 or more counts as a long image.
     */
    private val maxSize = 4096

    companion object {
        @JvmStatic
        fun newInstance(imagePath: String?): ShareImageFragment {
            val fragment = ShareImageFragment()
            val bundle = Bundle()
            bundle.putString("imagePath", imagePath)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imagePath = arguments.getString("imagePath")

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_image, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty path, or a missing file, leaves the container empty.
        if (!TextUtils.isEmpty(imagePath)) {
            val file = File(imagePath!!)
            if (file.exists()) {
                loadImageToIV(file)
            }
        }
    }

    // Very tall images are shown in a subsampling view instead of a normal image view
    private fun loadImageToIV(file: File) {
        Observable.create<Boolean> {
            val opt = BitmapFactory.Options()
            // Bounds-only decoding fills outHeight without allocating pixels. A 1080x5000 image
            // gives true and the long view, 1080x1920 gives false. A file that fails to decode
            // reports -1 and falls to the normal view.
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, opt)
            it.onNext(opt.outHeight >= maxSize)
        }.compose<Boolean>(IOtoUITransformer()).subscribe {
            if (it) {
                initLongImageView(file)
            } else {
                initNormalImageView(file)
            }
        }.addToOwner(this)
    }

    private fun setImageLayoutParams(imageView: View) {
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Width is 70.4% of the screen, e.g. 1080 px gives 760; height fills the parent.
        layoutParams.width = (ViewUtils.getScreenWidth(context).toDouble() * 0.704).toInt()
        layoutParams.gravity = Gravity.CENTER
        imageView.layoutParams = layoutParams
    }

    private fun initNormalImageView(file: File) {
        val imageView = RoundedImageView(context)
        // Scales the image down to fit without cropping; the 6 dp radius is converted to pixels.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.cornerRadius = 6f.dp2px().toFloat()
        setImageLayoutParams(imageView)
        // If the container is missing, the view is not attached but the load is still requested.
        view.findViewById<FrameLayout>(R.id.fl_container)?.addView(imageView)
        ImageLoaderProxy.load(file.absolutePath, imageView)
    }

    private fun initLongImageView(file: File) {
        val imageView = SubsamplingScaleImageView(context)
        // Turns off pinch and quick-scale zoom.
        imageView.setZoomEnabled(false)
        imageView.setQuickScaleEnabled(false)
        setImageLayoutParams(imageView)
        view.findViewById<FrameLayout>(R.id.fl_container)?.addView(imageView)
        try {
            // A null URI leaves the view blank; errors while resolving or setting the image are
            // printed, not rethrown.
            UriProviderUtils.getUri(MyApplication.getContext(), file)?.let {
                imageView.setImage(ImageSource.uri(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only updates the field; an image already shown is not reloaded.
     */
    fun setPhoto(imagePath: String?) {
        this.imagePath = imagePath
    }

}
