/*
 * Shows a course's landing screen. It loads the course for the id in the launch intent, then fills
 * the header, the purchase footer and a two-page pager holding the catalogue and the intro. Layout
 * is adjusted once after the first frame and again after a 500 ms delay, so the scroll listener
 * knows at which offset to fade in the title and show a pinned copy of the tab strip. Data is
 * fetched again on every onResume. The pager adapter is created once and then refreshed in place.
 */
package com.veldatia.one.app.course.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.utils.CheckCourseStatus
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.CourseList
import com.veldatia.one.model.course.CourseListCatalogue
import com.veldatia.one.model.course.CourseListCatalogueItem
import com.veldatia.one.ui.adapter.CourseListBodyAdapter
import com.veldatia.one.widgets.ObservableScrollView
import com.flyco.tablayout.SlidingTabLayout
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlinx.android.synthetic.main.activity_course_list_v2.*

class CourseListActivity : BaseActivity(), View.OnClickListener {

    // Set only in the success callback of initData, so onClick checks isInitialized before using
    // it.
    private lateinit var mCourseList: CourseList

    // Inflated copy of the tab strip that sits under the title and is shown only once the scroll
    // passes mIntervalDiff.
    private lateinit var mOccupied: LinearLayout

    // Scroll offset at which the pinned tab bar copy appears below the title
    private var mIntervalDiff = 0

    // Falls back to -1 when the extra is absent, and that value is still passed to the repository.
    private val mId by lazy { intent.getIntExtra(ID, -1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list_v2)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps purchase and progress state current after returning
        // from order or lesson screens.
        initData()
    }

    private fun initView() {
        fl_try.setOnClickListener(this)
        bt_buy.setOnClickListener(this)
        tv_vip.setOnClickListener(this)
        fl_arrow.setOnClickListener(this)
        hideAppBar()
        addOccupied()
        // Runs after the first layout pass, growing the title and back arrow by the status bar
        // height plus 3 dp and padding their content below it.
        tabLayout.post {
            tv_title.layoutParams.height += ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f)
            tv_title.setPadding(tv_title.paddingLeft, ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f), 0, 0)
            fl_arrow.layoutParams.height += ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f)
            fl_arrow.setPadding(0, ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f), 0, 0)
        }
        // The delay lets the padding changes above be laid out before measuring. For example, a
        // tab top of 600 and a title height of 150 give 450 px of scroll before the tabs reach the
        // title's bottom edge, where the pinned copy is placed.
        tv_title.postDelayed({
            mIntervalDiff = tabLayout.top - tv_title.height
            (mOccupied.layoutParams as ViewGroup.MarginLayoutParams).topMargin = tv_title.height
            mOccupied.requestLayout()
        }, 500)
        scrollView.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {

            override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                // Alpha rises linearly with scroll. With mIntervalDiff 450, y 225 gives 0.5, and y
                // 450 or more gives full opacity.
                tv_title.alpha = y / mIntervalDiff.toFloat()
                if (y >= mIntervalDiff) {
                    mOccupied.visibility = View.VISIBLE
                } else {
                    mOccupied.visibility = View.GONE
                }
            }
        })
    }

    private fun addOccupied() {
        // Passing the parent with attachToRoot false gives the view rl_content's layout params,
        // which the margin cast later relies on. The view is then added explicitly.
        mOccupied = layoutInflater.inflate(R.layout.layout_course_list_occupied, rl_content, false) as LinearLayout
        rl_content.addView(mOccupied)
    }

    private fun initData() {
        CourseRepository.getCourseList(mId).subscribe(HttpSingleObserver({
            mCourseList = it
            updateView()
        }))
    }

    private fun updateView() {
        tv_title.text = mCourseList.title.emptyProcess()
        iv_icon.load(mCourseList.lessons.pic_url)
        tv_name.text = mCourseList.title.emptyProcess()
        tv_sub_name.text = mCourseList.sub_title.emptyProcess()
        // Counts below 10000 are shown raw. Larger counts are divided by 10000 to one decimal in 万
        // units, so 25000 shows 2.5万.
        tv_learn_num.text = if (mCourseList.lessons.popularity < 10000) {
            "${mCourseList.lessons.popularity}人正在学习"
        } else {
            "${ArithmeticUtil.div(mCourseList.lessons.popularity, 10000f, 1)}万人正在学习"
        }
        tv_try.text = if (mCourseList.isVideo) "试看" else "试听"
        tabLayout.setupWithViewPager(vp)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // Only the first load builds the adapter with the intro URL. Later loads pass just the new
        // catalogue items, so the intro URL and tab title are not refreshed.
        if (vp.adapter == null) {
            vp.adapter = CourseListBodyAdapter(supportFragmentManager, mCourseList.lessons.intro_page_url, flatData())
            vp.adapter?.notifyDataSetChanged()
        } else {
            (vp.adapter as CourseListBodyAdapter).notifyDataChange(flatData().list)
        }
        ll_footer?.apply {
            val needPurchase = mCourseList.need_purchase
            val isSubscribe = mCourseList.user_paid
            if (CheckCourseStatus.isEnableCourse(needPurchase,
                            isSubscribe, mCourseList.is_easy_vip)) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        bt_buy.text = "购买: ¥${ArithmeticUtil.round(mCourseList.price.toFloat(), 2)}"

        // Both tab strips bind to the same pager with the same two titles, so selecting either one
        // moves the other.
        common_tab_layout?.setViewPager(vp, arrayOf("目录", "简介"))
        mOccupied.findViewById<SlidingTabLayout>(R.id.tl_occupied)?.setViewPager(vp, arrayOf("目录", "简介"))
    }

    // Uses only the first lesson group, so an empty lessons list makes the index throw. Each item
    // is copied with the course id added.
    private fun flatData(): CourseListCatalogue {
        val list = mutableListOf<CourseListCatalogueItem>()
        mCourseList.lessons.lessons[0].items.forEach {
            list.add(CourseListCatalogueItem(mCourseList.id, it.id, it.post_id, it.name, it.allow_preview, it.thumb_url, it.media_type, it.is_finish))
        }

        return CourseListCatalogue(mCourseList.lessons.lessons[0].tab, list)
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_buy -> if (::mCourseList.isInitialized) {
                SensorsUtils.app_buy_course(mId.toString())
                CourseOrderActivity.start(this, mCourseList.id)
            }
            R.id.fl_try -> if (::mCourseList.isInitialized) KnowledgeCourseDetailActivity.start(this, mCourseList.id, mCourseList.preview_lesson_id)
            R.id.fl_arrow -> finish()
            R.id.tv_vip -> {
                SensorsUtils.appClickButton4("course_detail")
                SmartAnalysisPayActivity.start(this, DietitianUrlUtils.getEasyUrl())
            }
        }
        // Tracking runs for every click, including taps ignored while data is not yet loaded.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    companion object {

        const val ID = "id"

        @JvmStatic
        fun comeOnBaby(context: Context, courseID: Int) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra(ID, courseID)
            context.startActivity(intent)
        }

        @JvmStatic
        fun comeOnBaby(context: Context, courseID: Int, intent: Intent) {
            intent.setClass(context, CourseListActivity::class.java)
            intent.putExtra(ID, courseID)
            context.startActivity(intent)
        }

    }
}
