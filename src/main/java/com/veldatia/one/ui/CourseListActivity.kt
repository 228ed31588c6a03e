/*
 * Shows one course: a header with title, icon, learner count and price, plus a tab pager of intro
 * and catalogue pages, with a copy of the tab strip pinned under the title once the user scrolls
 * far enough. The course is fetched on every resume, and updateView fills the screen from it.
 * Clicks other than the back arrow are ignored until the first fetch has stored the course. The
 * mIntervalDiff field is set in a delayed layout callback and read by the scroll listener.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.veldatia.core.util.ArithmeticUtil
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.datalayer.utils.HttpSingleObserver
import com.veldatia.one.model.course.CourseList
import com.veldatia.one.model.course.CourseListCatalogue
import com.veldatia.one.model.course.CourseListCatalogueItem
import com.veldatia.one.ui.adapter.CourseListBodyAdapter
import com.belnofen.common_library.base.GestureActivity
import com.veldatia.one.ui.fragment.ShareCourseDialog
import com.belnofen.common_library.utils.ViewUtils
import com.veldatia.one.widgets.ObservableScrollView
import kotlinx.android.synthetic.main.activity_course_list_v2.*
import kotlinx.android.synthetic.main.layout_course_list_occupied.view.*

class CourseListActivity : GestureActivity(), View.OnClickListener {
    // Set only by the fetch callback in initData; onClick checks isInitialized before using it.
    private lateinit var mCourseList: CourseList
    // Scroll distance from the title's bottom to the tab strip's top; 0 until the delayed measure
    // in initView runs.
    private var mIntervalDiff: Int = 0
    // -1 when the launching intent has no ID extra.
    private val mId: Int by lazy { intent.getIntExtra(ID, -1) }
    // Pinned copy of the tab strip, added over the content by addOccupied.
    private lateinit var mOccupied: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list_v2)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume lets the footer and share button follow the latest server
        // state after returning from another screen.
        initData()
    }

    private fun initView() {
        fl_share.setOnClickListener(this)
        fl_try.setOnClickListener(this)
        bt_buy.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        fl_arrow.setOnClickListener(this)

        hideAppBar()
        addOccupied()
        // Runs after the first layout pass; it grows the title and back arrow by the status bar
        // height plus 3dp and pushes their content down by the same amount.
        tabLayout.post {
            with(tv_title) { layoutParams.height += ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f) }
            with(tv_title) { setPadding(paddingLeft, ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f), 0, 0) }
            with(fl_arrow) { layoutParams.height += ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f) }
            with(fl_arrow) { setPadding(0, ViewUtils.getStatusBarHeight() + ViewUtils.dip2px(activity, 3f), 0, 0) }
        }
        // Measures after the resize above has been laid out. The pinned strip's top margin is set
        // to the title height so it sits directly below the title.
        tv_title.postDelayed({
            mIntervalDiff = tabLayout.top - tv_title.height
            with(mOccupied.layoutParams as ViewGroup.MarginLayoutParams) {
                topMargin = tv_title.height
            }
            mOccupied.requestLayout()
        }, 500)
        scrollView.setScrollViewListener { _: ObservableScrollView, _: Int, y: Int, _: Int, _: Int ->
            tv_title.alpha = y.toFloat() / mIntervalDiff
            if (y >= mIntervalDiff) {
                mOccupied.visibility = View.VISIBLE
            } else {
                mOccupied.visibility = View.GONE

            }
        }
    }

    private fun addOccupied() {
        mOccupied = layoutInflater.inflate(R.layout.layout_course_list_occupied, rl_content, false) as LinearLayout
        mOccupied.tl_occupied.apply {
            // Bound to the same pager as tabLayout, so both strips select the same page.
            setupWithViewPager(vp)
            tabMode = TabLayout.MODE_FIXED
        }
        rl_content.addView(mOccupied)
    }

    private fun initData() {
        CourseRepository.getCourseList(mId)
                .subscribe(HttpSingleObserver({
                    mCourseList = it
                    updateView()
                }))
    }

    private fun updateView() {
        tv_title.text = mCourseList.title.emptyProcess()
        iv_icon.load(mCourseList.lessons.pic_url)
        tv_name.text = mCourseList.title.emptyProcess()
        tv_sub_name.text = mCourseList.sub_title.emptyProcess()
        // Counts below 10000 are shown as is; 10000 and above are divided by 10000 and shown with
        // the ten-thousand unit.
        tv_learn_num.text = if (mCourseList.lessons.popularity < 10000) {
            "${mCourseList.lessons.popularity}人正在学习"
        } else {
            "${ArithmeticUtil.div(mCourseList.lessons.popularity, 10000f, 1)}万人正在学习"
        }
        tv_try.text = if (mCourseList.isVideo()) "试看" else "试听"

        tabLayout.setupWithViewPager(vp)
        tabLayout.tabMode = TabLayout.MODE_FIXED

        // The first fetch builds the adapter; later fetches reuse it and pass only the new item
        // list.
        if (vp.adapter == null) {
            vp.adapter = CourseListBodyAdapter(supportFragmentManager, mCourseList.lessons.intro_page_url, flatData())
            vp.adapter?.notifyDataSetChanged()
        } else {
            (vp.adapter as CourseListBodyAdapter).notifyDataChange((flatData()).list)
        }
        // The share button and buy footer appear only for a paid course the user has not bought.
        tv_share.visibility = if (mCourseList.need_purchase && !mCourseList.user_paid) View.VISIBLE else View.GONE
        ll_footer.visibility = if (mCourseList.need_purchase && !mCourseList.user_paid) View.VISIBLE else View.GONE
        bt_buy.text = "${ArithmeticUtil.round(mCourseList.price.toFloat(), 2)} 元购买"
    }

    // Reads only the first lesson group, so lessons must hold at least one entry. Each item is
    // copied with the course id attached.
    private fun flatData(): CourseListCatalogue {
        val itemsList = ArrayList<CourseListCatalogueItem>()
        mCourseList.lessons.lessons[0].items.forEach {
            itemsList.add(CourseListCatalogueItem(mCourseList.id, it.id, it.post_id, it.name, it.allow_preview, it.thumb_url, it.media_type, it.is_finish()))
        }
        return CourseListCatalogue(mCourseList.lessons.lessons[0].tab, itemsList)
    }

    // Until the course is loaded, only the back arrow does anything; other clicks return Unit.
    override fun onClick(view: View?) = if (view?.id != R.id.fl_arrow && !::mCourseList.isInitialized) Unit else when (view?.id) {
        R.id.fl_arrow -> finish()
        R.id.fl_share, R.id.tv_share -> {
            ShareCourseDialog.newInstance(mCourseList.share_info).show(supportFragmentManager, "ShareCourseDialog")
        }
        R.id.fl_try -> {
            KnowledgeCourseDetailActivity.start(this, mCourseList.id, mCourseList.preview_lesson_id)
        }
        R.id.bt_buy -> {
            CourseOrderActivity.start(this, mCourseList.id)
        }
        else -> {

        }
    }

    companion object {
        @JvmField
        var ID = "id"

        @JvmStatic
        fun comeOnBaby(context: Context, courseID: Int) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra(ID, courseID)
            context.startActivity(intent)
        }
    }

}
