package com.veldatia.one.app.common.share

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.belnofen.common_library.extensionfunc.addTo
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.SharePages
import com.veldatia.one.ui.base.BaseMVPActivity
import com.veldatia.one.utils.FastJsonUtils
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Shares one of several prepared pictures: the pictures page side by side and the one shown is
 * shared to the platform tapped, with the share texts of the share page, or of share_text, or the
 * defaults.
 */
@Route(path = "/common/common_share_result_V2")
class CommonShareActivity_V2 : BaseMVPActivity<CommonShareHelper_V2, ICommonShareListener>(), ICommonShareListener {

    private var images: ArrayList<String> = ArrayList()
    private var shareTag: String? = null

    companion object {
        const val IMAGES = "images"
        const val SHARE_TAG = "share_tag"
        const val SHARE_PAGES = "share_pages"
        const val SHARE_TEXT = "share_text"
    }

    override fun getLayoutRes(): Int = R.layout.activity_common_share_v2

    override fun initData(savedInstanceState: Bundle?) {
        hideAppBar()
        images = intent.getStringArrayListExtra(IMAGES) ?: ArrayList()
        shareTag = intent.getStringExtra(SHARE_TAG)
        initListener()
        initShareText(intent.getStringExtra(SHARE_PAGES), intent.getStringExtra(SHARE_TEXT))
        val viewPager = findViewById<ViewPager>(R.id.vp_share)
        viewPager.adapter = ShareImageFragmentAdapter(supportFragmentManager, images)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showImage(position)
            }
        })
        showImage(0)
    }

    /**
     * The picture on screen is the one shared.
     */
    private fun showImage(position: Int) {
        val path = images.getOrNull(position) ?: return
        mHelper?.setImageFile(File(path))
    }

    private fun initShareText(sharePages: String?, shareText: String?) {
        if (!TextUtils.isEmpty(sharePages)) {
            CourseRepository.getSharePages(sharePages!!).subscribe(Consumer<SharePages> {
                it.data?.share_text?.let { text -> mHelper?.setShareText(text) }
            }, HttpErrorConsumer()).addTo(this)
        } else if (!TextUtils.isEmpty(shareText)) {
            FastJsonUtils.fromJson(shareText, ShareText::class.java)?.let { mHelper?.setShareText(it) }
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_share_weichar).setOnAvoidMultipleClickListener { mHelper?.shareListener?.weichat() }
        findViewById<LinearLayout>(R.id.ll_share_moment).setOnAvoidMultipleClickListener { mHelper?.shareListener?.moment() }
        findViewById<LinearLayout>(R.id.ll_share_boohee).setOnAvoidMultipleClickListener { mHelper?.shareListener?.boohee() }
        findViewById<LinearLayout>(R.id.ll_share_weibo).setOnAvoidMultipleClickListener { mHelper?.shareListener?.weibo() }
        findViewById<LinearLayout>(R.id.ll_share_qq).setOnAvoidMultipleClickListener { mHelper?.shareListener?.qq() }
        findViewById<LinearLayout>(R.id.ll_share_save).setOnAvoidMultipleClickListener { mHelper?.shareListener?.save() }
    }

    override fun finishActivity() {
        finish()
    }

    override fun providerShareTag(): String? = shareTag

    override fun providerHelper(): CommonShareHelper_V2? = CommonShareHelper_V2(this, this)
}
