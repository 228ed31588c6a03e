/*
 * Builds the course home screen: a banner pager above a multi-type list, with a skeleton
 * placeholder over the scroll view until the data is not empty. The CourseHomeVM's LiveData drives
 * the refresh spinner and opens other screens. onCreateView inflates the binding and gets the view
 * model. onViewCreated then sets up the banner, the list and the observers, because the item
 * binders and observers all read binding.vm. onDestroyView drops those observers so a recreated
 * view does not stack duplicates. The banner loops only between onResume and onStop.
 */
package com.veldatia.one.ui.fragment

import com.veldatia.core.app.LazyInitFragment
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.one.R
import com.veldatia.one.databinding.FragmentCourseBinding
import com.veldatia.one.model.course.HomeCourseDaily
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.model.course.HomeCourseLessons
import com.veldatia.one.model.course.HomeCourseTitle
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.ui.CategoryCourseListActivity
import com.veldatia.one.ui.CourseDailyHistoryActivity
import com.veldatia.one.ui.CourseListActivity
import com.veldatia.one.ui.adapter.CourseBannerPagerAdapter
import com.veldatia.one.ui.adapter.ViewBinder.HomeCourseDailyViewBinder
import com.veldatia.one.ui.adapter.ViewBinder.HomeCourseLabelViewBinder
import com.veldatia.one.ui.adapter.ViewBinder.HomeCourseLessonsViewBinder
import com.veldatia.one.ui.adapter.ViewBinder.HomeCourseTitleViewBinder
import com.veldatia.one.ui.viewmodel.CourseHomeVM
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.widgets.BannerView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

import me.drakeet.multitype.MultiTypeAdapter

class CourseHomeFragment : LazyInitFragment() {


    companion object {
        @JvmStatic
        fun newInstance(): Fragment = CourseHomeFragment()

    }

    private lateinit var binding: FragmentCourseBinding
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mOccupied: SkeletonScreen
    private lateinit var mBannerAdapter: CourseBannerPagerAdapter

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCourseBinding.inflate(inflater, container, false).apply {
            // ViewModelProviders.of(this) ties the view model to this fragment, so the same
            // instance outlives view recreation and is shared by every item binder.
            vm = ViewModelProviders.of(this@CourseHomeFragment).get(CourseHomeVM::class.java)
        }
        return binding.root
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBanner()
        initList()
        initListener()
    }

    private fun initBanner() {
        mBannerAdapter = CourseBannerPagerAdapter(childFragmentManager)
        binding.bannerView.setAdapter(mBannerAdapter)
        binding.bannerView.setBannerHeight(750,250)
    }

    private fun initList() {
        mAdapter = MultiTypeAdapter(mutableListOf<Any>())
        with(mAdapter) {
            // Each model class maps to one binder, and all binders get the same view model, so
            // taps in any row come back as view-model events observed in initListener.
            register(HomeCourseLabel::class.java, HomeCourseLabelViewBinder(binding.vm))
            register(HomeCourseDaily::class.java, HomeCourseDailyViewBinder(binding.vm))
            register(HomeCourseTitle::class.java, HomeCourseTitleViewBinder(binding.vm))
            register(HomeCourseLessons::class.java, HomeCourseLessonsViewBinder(binding.vm))
        }

        with(binding.rv) {
            adapter = mAdapter
            // The list sits inside the NestedScrollView, so its own nested scrolling is turned off
            // and the outer view scrolls the whole page.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(activity)
            isFocusable = false
            // Turning off the item animator removes change and move animations when rows update.
            itemAnimator = null
        }
        binding.srl.setColorSchemeColors(resources.getColor(R.color.primary_green_color))

        // view is already set here because onViewCreated runs after onCreateView returns. The
        // skeleton layout covers the scroll view until isEmpty reports false.
        mOccupied = Skeleton.bind(view!!.findViewById<NestedScrollView>(R.id.scrollView))
                .load(R.layout.layout_home_course_occupied)
                .shimmer(false)
                .show()
    }

    private fun initListener() {
        // If the binding has no view model, none of the observers below are registered.
        binding.vm ?: return
        binding.vm.apply {
            isEmpty().observe(this@CourseHomeFragment) {
                // The placeholder is only hidden here and never shown again. The !! assumes
                // isEmpty never emits null.
                if (!it!!) mOccupied.hide()
            }

            isRefreshing().observe(this@CourseHomeFragment) {
                // The refresh spinner simply mirrors the view model's refreshing state. A null
                // value would throw at the !!.
                binding.srl.isRefreshing = it!!
            }
            labelClickEvent.observe(this@CourseHomeFragment){
                // Label taps pass their value on to BooheeScheme.handleUrl with the host activity.
                BooheeScheme.handleUrl(activity,it)
            }
            dailyCourseItemEvent.observe(this@CourseHomeFragment) {
                TimelineCommentListActivity.start(activity, it!!, null, false)
            }
            dailyCourseMoreEvent.observe(this@CourseHomeFragment) {
                CourseDailyHistoryActivity.start(activity)
            }
            courseTitleMoreEvent.observe(this@CourseHomeFragment) {
                CategoryCourseListActivity.start(activity, it!!)
            }

            courseContentEvent.observe(this@CourseHomeFragment) {
                CourseListActivity.comeOnBaby(activity,it!!)
            }
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // The view model's onFirstLoad is called from this callback, not when the view is created.
        binding.vm?.onFirstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are added again in onViewCreated, so the ones for this view are dropped here.
        binding.vm?.apply {
            isEmpty().removeObservers(this@CourseHomeFragment)
            isRefreshing().removeObservers(this@CourseHomeFragment)
            labelClickEvent.removeObservers(this@CourseHomeFragment)
            dailyCourseItemEvent.removeObservers(this@CourseHomeFragment)
            dailyCourseMoreEvent.removeObservers(this@CourseHomeFragment)
            courseTitleMoreEvent.removeObservers(this@CourseHomeFragment)
            courseContentEvent.removeObservers(this@CourseHomeFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view is looked up by id on each resume, and ?. skips the call if it is not found.
        view!!.findViewById<BannerView>(R.id.bannerView)?.startLoop()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the loop in onStop pairs with starting it in onResume, so the banner does not
        // cycle while the fragment is not visible.
        view!!.findViewById<BannerView>(R.id.bannerView)?.stopLoop()
    }
}
