/*
 * Shows a shareable card for a food-analysis result and offers share targets for the image it
 * produces. On start, the activity reads its routed "json" and "share_pages" extras. It fetches
 * share settings to possibly show a prize dialog and set the share text on the helper. Once the
 * card view is laid out, it gets the parsed result; after its image loads, the content layout is
 * captured to a file. The file goes to the helper for sharing and is shown either in iv_content
 * or, for tall images, in an added SubsamplingScaleImageView.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.UriProviderUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.tools.food_camera.helper.AnalyzeResultHelper
import com.veldatia.one.app.tools.food_camera.helper.callback.IAnalyzeFoodResult
import com.veldatia.one.app.tools.food_camera.ui.dialog.SharePrizeDialog
import com.veldatia.one.app.tools.food_camera.ui.widget.callback.IFoodImgLoad
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.ui.base.BaseMVPActivity
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ViewUtils

import io.reactivex.Observable

import java.io.File

import kotlinx.android.synthetic.main.activity_analyze_result_share.*

@Route(path = "/food/analyze_food_share")
class AnalyzeResultShareActivity : BaseMVPActivity<AnalyzeResultHelper, IAnalyzeFoodResult>(), IAnalyzeFoodResult {


    // Serialized AnalyzeFoodResult, parsed with FastJsonUtils only after share_view has been laid
    // out.
    @Autowired(name = "json")
    @JvmField
    var json: String? = null

    // Key passed to CourseRepository.getSharePages; when empty no prize dialog or share text is
    // set.
    @Autowired(name = "share_pages")
    @JvmField
    var sharePages: String? = null


    override fun providerHelper(): AnalyzeResultHelper {
        return AnalyzeResultHelper(this, this)
    }


    // Pixel height at or above which the captured image is shown by SubsamplingScaleImageView
    // instead of iv_content.
    private val maxSize: Int = 4096

    override fun initData(savedInstanceState: Bundle?) {
        // Must run first so json and sharePages hold the routed values before they are checked
        // below.
        ARouter.getInstance().inject(this)
        hideAppBar()
        showLoading()
        if (!TextUtils.isEmpty(sharePages)) {
            sharePages?.let {
                // Both handlers use the same response; the dialog path also dismisses the loading
                // indicator.
                CourseRepository.getSharePages(it)
                    .subscribe({
                        initShareDialog(it)
                        initShareText(it)
                    }, HttpErrorConsumer())
                    .addTo(this)
            }
        }

        iv_close?.setOnAvoidMultipleClickListener {
            finish()
        }
        ll_share_weichar?.setOnAvoidMultipleClickListener {
            // Each button only delegates to the helper's shareListener, which works on the file
            // from setImageFile and the text from setShareText.
            mHelper?.shareListener?.weichat()
        }
        ll_share_moment?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.moment()
        }
        ll_share_boohee?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.boohee()
        }
        ll_share_weibo?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weibo()
        }
        ll_share_qq?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.qq()
        }
        ll_share_save?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.save()
        }
        // 拦截内容区域的点击
        fl_share_content?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
        if (!TextUtils.isEmpty(json)) {
            // Waits for the first layout so share_view has real dimensions before the result is
            // bound.
            share_view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removes itself at once, so the result is bound and captured only once rather
                    // than on every layout pass.
                    share_view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val viewWidth = share_view!!.width
                    val viewHeight = share_view!!.height
                    val foodResult = FastJsonUtils.fromJson(json, AnalyzeFoodResult::class.java)
                    if (foodResult != null) {
                        share_view?.setImageLoadListener(object : IFoodImgLoad {
                            override fun imageLoadSuccess() {
                                // Capture starts 500 ms after the image-load callback, not
                                // immediately.
                                share_view?.postDelayed({
                                    showShareView()
                                }, 500)
                            }
                        })
                        share_view?.setAnalyzeFoodResult(foodResult)
                    }
                }
            })
        }
    }

    private fun initShareDialog(share: SharePages) {
        if (share.success) {
            // The dialog appears only when the response succeeded and share_pop_up is present and
            // visible.
            if (share.data?.share_pop_up != null && share.data?.share_pop_up?.visible!!) {
                dismissLoading()
                SharePrizeDialog(ctx).apply {
                    this.shareData = share
                    show()
                }
            }
        }
    }

    private fun initShareText(share: SharePages) {
        if (share.success) {
            share.data?.share_text?.let {
                mHelper?.setShareText(it)
            }
        }
    }

    // Callback from IAnalyzeFoodResult that closes this screen.
    override fun finishActivity() {
        finish()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_analyze_result_share
    }


    /**
     * 显示分享页面
     */
    private fun showShareView() {
        // Captures only ll_content_layout inside share_view, not the whole view.
        share_view?.findViewById<LinearLayout>(R.id.ll_content_layout)?.screenShotViewSaveToFile()
            ?.subscribe({
                // Loading is dismissed even when no file comes back; only a non-null file reaches
                // the helper and the preview.
                dismissLoading()
                it?.let {
                    mHelper?.setImageFile(it)
                    loadImageToIV(it)
                }
            })?.let {
                it.addTo(this)
            }
    }


    /**
     * 加载图片 高度小于 maxSize 时用 iv_content 显示 长图使用 SubSampling 显示
     */
    private fun loadImageToIV(imageFile: File) {
        // Decodes bounds only, with no pixel data, to read the image height cheaply. For example,
        // a 5000-pixel-tall capture emits true and takes the subsampling path.
        Observable.create<Boolean> {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, options)
            it.onNext(options.outHeight >= maxSize)
        }.compose(IOtoUITransformer()).subscribe({
            if (it) {
                val scaleImageView = SubsamplingScaleImageView(ctx)
                scaleImageView.setZoomEnabled(false);
                scaleImageView.setQuickScaleEnabled(false);
                setImageLayoutParams(scaleImageView)
                // The tall-image view is added on top inside fl_share_content; iv_content is left
                // unloaded in that case.
                fl_share_content.addView(scaleImageView)
                UriProviderUtils.getUri(MyApplication.getContext(), imageFile)?.let {
                    scaleImageView.setImage(ImageSource.uri(it))
                }
            } else {
                val smImageView = iv_content
                setImageLayoutParams(smImageView)
                ImageLoaderProxy.load(imageFile.absolutePath, smImageView)
            }
        }).addTo(this)

    }

    /**
     * 设置图片的大小
     */
    private fun setImageLayoutParams(imageView: View) {
        // Reuses iv_content's own LayoutParams object, so its height and gravity carry over and
        // only the width changes. For example, on a 1080-pixel-wide screen the width becomes (1080
        // × 0.704).toInt() = 760.
        val layoutParams: FrameLayout.LayoutParams = iv_content?.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = (ViewUtils.getScreenWidth(ctx) * 0.704).toInt()
        imageView.layoutParams = layoutParams
    }


}
