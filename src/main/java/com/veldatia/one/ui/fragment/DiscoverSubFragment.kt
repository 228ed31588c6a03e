/*
 * Builds the discover tab page from a data-bound layout backed by DiscoverSubVM. The page holds a
 * looping banner pager, a label and section list, a pull-to-refresh spinner and a skeleton
 * placeholder. It observes the view model's LiveData to hide the placeholder, mirror the refresh
 * state and open clicked URLs. Data loading waits for onFragmentFirstVisible from
 * LazyInitFragment. binding.vm must be set in onCreateView before initView, because the list
 * binders are given that view model.
 */
package com.veldatia.one.ui.fragment

import com.veldatia.core.app.LazyInitFragment
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.databinding.FragmentDiscoverSubBinding
import com.belnofen.common_library.model.other.Section
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.ui.adapter.CourseBannerPagerAdapter
import com.veldatia.one.ui.adapter.ViewBinder.DiscoverSegmentViewBinder
import com.veldatia.one.ui.adapter.ViewBinder.LabelViewBinder
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.widgets.BannerView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverSubFragment : LazyInitFragment() {

	companion object {
		@JvmStatic
		fun newInstance(): Fragment {
			return DiscoverSubFragment()
		}
	}

	// databinding

	lateinit var binding: FragmentDiscoverSubBinding

	private lateinit var mBannerAdapter: CourseBannerPagerAdapter


	//skeleton

	private lateinit var mOccupied: SkeletonScreen


	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		val viewBinding = FragmentDiscoverSubBinding.inflate(inflater, container, false)
		// ViewModelProviders scopes the view model to this fragment, so the same instance returns
		// after a configuration change.
		viewBinding.vm = ViewModelProviders.of(this).get(DiscoverSubVM::class.java)
		binding = viewBinding
		return binding.root
	}

	override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initView()
		initListener()
	}

	private fun initView() {
		mBannerAdapter = CourseBannerPagerAdapter(childFragmentManager)
		binding.bannerView.adapter = mBannerAdapter
		binding.bannerView.setBannerHeight(750, 250)
		binding.bannerView.setBannerStyle()
		// Label and Section items each get their own binder, and both binders share the page's
		// view model.
		val adapter = MultiTypeAdapter(mutableListOf<Any>()).apply {
			register(HomeCourseLabel::class.java, LabelViewBinder(binding.vm))
			register(Section::class.java, DiscoverSegmentViewBinder(binding.vm))
		}
		view!!.findViewById<RecyclerView>(R.id.rv).run {
			this.adapter = adapter
			isNestedScrollingEnabled = false
			layoutManager = LinearLayoutManager(activity)
			// Not focusable, so the list does not take focus when its contents change.
			isFocusable = false
			// No item animator, so replaced items appear without change animations.
			itemAnimator = null
		}
		view!!.findViewById<SwipeRefreshLayout>(R.id.srl).run {
			setColorSchemeColors(this@DiscoverSubFragment.resources.getColor(R.color.primary_green_color))
		}
		// Covers the scroll view with a static placeholder layout until isEmpty first reports
		// false.
		mOccupied = Skeleton.bind(view!!.findViewById<NestedScrollView>(R.id.scrollView))
				.load(R.layout.layout_home_course_occupied).shimmer(false).show()
	}

	private fun initListener() {
		binding.vm?.run {
			isEmpty.observe(this@DiscoverSubFragment) {
				// Only false hides the placeholder. A later true does not show it again.
				if (!it!!) {
					mOccupied.hide()
				}
			}
			isRefreshing.observe(this@DiscoverSubFragment) {
				binding.srl.isRefreshing = it!!
			}
			// Item, label and "more" clicks all go to the same URL handler with the host activity.
			itemClickEvent.observe(this@DiscoverSubFragment) {
				BooheeScheme.handleUrl(activity, it)
			}
			labelClickEvent.observe(this@DiscoverSubFragment) {
				BooheeScheme.handleUrl(activity, it)
			}
			moreClickEvent.observe(this@DiscoverSubFragment) {
				BooheeScheme.handleUrl(activity, it)
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// The loop starts on resume and stops in onStop, not onPause, so it keeps running while
		// the page is paused but still visible.
		view!!.findViewById<BannerView>(R.id.bannerView)?.startLoop()
	}

	override fun onStop() {
		super.onStop()
		view!!.findViewById<BannerView>(R.id.bannerView)?.stopLoop()
	}

	/**
	 * The first data load is triggered only when the page first becomes visible, not when the view
	 * is created.
	 */
	override fun onFragmentFirstVisible() {
		super.onFragmentFirstVisible()
		binding.vm?.onFirstLoad()
	}
}
