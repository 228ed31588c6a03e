/*
 * Shows a full-screen swipeable intro guide: for each index produced by fori(3) it looks up a
 * drawable and a string by name, wraps them in a GuideBean, adds a GuideFragment page to the
 * adapter and adds a matching indicator dot. A page-change listener keeps the dots and the Lottie
 * animation in step with the selected page, using lastPosition as shared state. The jump button
 * reports the current page, opens PhoneLoginActivity and closes this screen. initViews reads views
 * through binding, which getLayoutView inflates lazily.
 */
package com.veldatia.one.app.home.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.BarUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.fori
import com.veldatia.core.util.extensionfunc.get
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity
import com.veldatia.one.app.home.entity.GuideBean
import com.veldatia.one.app.home.ui.adapter.GuidePageAdapter
import com.veldatia.one.app.home.ui.adapter.GuidePageTransformer
import com.veldatia.one.databinding.ActivityGuideV2Binding
import com.veldatia.tools_library.girth_record.ui.widget.callback.GirthViewPagerChangeListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.ViewUtils

@Route(path = "/home/guide_activity")
class GuideActivity : BaseActivity() {
    /**
     * 导航栏指示灯
     */
    private val indicatorImages = arrayListOf<ImageView>()

    /**
     * 单个indicator宽
     */
    private val mIndicatorWidth = ViewUtils.dip2px(8f)

    /**
     * 单个indicator左右间隔
     */
    private val mIndicatorMargin = ViewUtils.dip2px(6f)

    /**
     * indicator选中状态资源
     */
    private val mIndicatorSelectedResId = R.drawable.shape_guide_indicator_selected

    /**
     * indicator未选中状态资源
     */
    private val mIndicatorUnSelectedResId = R.drawable.shape_guide_indicator_unselected

    /**
     * 引导页数据
     */
    private val imgList = arrayListOf<GuideBean>()
    lateinit var binding: ActivityGuideV2Binding
    override fun getLayoutView(): View? {
        // Inflates only once, so repeated calls return the same root, and binding stays the
        // instance whose views initViews wires up.
        if (!::binding.isInitialized){
            binding = ActivityGuideV2Binding.inflate(LayoutInflater.from(this))
        }
        return binding.root
    }
    /**
     * 上次指示灯位置
     */
    private var lastPosition = 0

    private var guidePageAdapter: GuidePageAdapter? = null

    /**
     * Set while the last page is showing, so selecting that page again does not restart the
     * animation; any other page clears it.
     */
    private var isPlay = false

    val layoutRes: Int
        get() = R.layout.activity_guide_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_v2)
        activity?.let { BarUtils.setFullscreen(it) }
        hideAppBar()
        initViews()
    }

    fun initViews() {
        SensorsApi.app_view_new_guide()
        // Clears the first-guide flag as soon as the guide is built, before the user reaches any
        // particular page.
        UserRepository.setGuideScreenFirst(false)
        guidePageAdapter = GuidePageAdapter(supportFragmentManager)
        // 轮播图数据
        fori(3){ i ->
            val img = resources?.getIdentifier("home_guide_$i", "drawable", packageName) ?: 0
            // Looks the string up by its generated name; when resources is null, text stays null.
            val text = resources?.getIdentifier("guide_content_$i", "string", packageName)?.get()
            // isLast is true only when i equals 3, and the page label is what the jump button
            // sends to analytics.
            val bean = GuideBean(img, text, i == 3, "page$i")
            imgList.add(bean)
            guidePageAdapter?.addFragment(GuideFragment.newInstance(bean))
            //指示灯
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorWidth)
            params.leftMargin = mIndicatorMargin
            params.rightMargin = mIndicatorMargin
            // Sets each dot's starting image; per changeIndicatorImg, only index 1 starts
            // selected.
            changeIndicatorImg(i, imageView)
            indicatorImages.add(imageView)
            binding.indicator.addView(imageView, params)
        }
        binding.banner.addOnPageChangeListener(object :GirthViewPagerChangeListener {
            override fun onPageSelected(position: Int) {
                // 如果是最后一页
                if (position == imgList.size - 1) {
                    // Arriving on the last page (position 2 when there are three beans) plays the
                    // animation only on the first arrival.
                    if (!isPlay) {
                        binding.lottieView.playAnimation()
                    }
                    isPlay = true
                } else {
                    isPlay = false
                    // Leaving the last page rewinds the animation to 0 and pauses it, so the next
                    // arrival plays from the start.
                    binding.lottieView.progress = 0f
                    binding.lottieView.pauseAnimation()
                }
                // 底部指示灯
                indicatorImages[position].setImageResource(mIndicatorSelectedResId)
                // Switches the previously recorded dot off, then stores the new position, which
                // the next change and the jump button both read.
                indicatorImages[lastPosition].setImageResource(mIndicatorUnSelectedResId)
                lastPosition = position

            }
        })
        // Passing true makes the pager draw its pages in reverse order while GuidePageTransformer
        // animates them.
        binding.banner.setPageTransformer(true, GuidePageTransformer())
        binding.banner.adapter = guidePageAdapter
        binding.jumpView.setOnClickListener {
            // Sends the label of lastPosition, which is 0 until the first page change.
            SensorsApi.app_click_membership_button(imgList[lastPosition].page)
            startActivity(Intent(this, PhoneLoginActivity::class.java))
            // Finishes so that pressing back from login does not return to the guide.
            finish()
        }
    }

    /**
     * Gives the selected drawable only when position is 1 and the unselected one for every other
     * index.
     */
    private fun changeIndicatorImg(position: Int, mIndicator: ImageView) {
        val resId: Int = if (position == 1) {
            mIndicatorSelectedResId
        } else {
            mIndicatorUnSelectedResId
        }
        mIndicator.setImageResource(resId)
    }
}
