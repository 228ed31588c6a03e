/*
 * Shows a discover page with a banner carousel above a pull-to-refresh list of label and section
 * rows, all driven by a DiscoverSubVM. onCreateView inflates the binding and attaches the view
 * model. onViewCreated then sets up the views and subscribes to the view model's LiveData, so the
 * binding must exist before that runs. Row, label, "more" and banner clicks all go through
 * BooheeScheme.handleUrl. The view model's first load is triggered only when the fragment first
 * becomes visible, and the banner loops only between onResume and onStop.
 */
package com.veldatia.one.app.community.ui.fragment

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.widget.CommonBanner
import com.veldatia.one.databinding.FragmentDiscoverSubBinding
import com.belnofen.common_library.model.other.Section
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.ui.adapter.binder.DiscoverSegmentViewBinder
import com.veldatia.one.ui.adapter.binder.LabelViewBinder
import com.veldatia.one.ui.fragment.LazyInitFragment
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.veldatia.one.utils.BooheeScheme
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.MultiTypeAdapter

class DiscoverSubFragment : LazyInitFragment() {

    lateinit var binding: FragmentDiscoverSubBinding

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDiscoverSubBinding.inflate(inflater, container, false)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so both row binders
        // and the observers below share one instance.
        binding.vm = ViewModelProviders.of(this).get(DiscoverSubVM::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        binding.bannerView.setBannerHeight(750, 250)
        binding.bannerView.setBannerStyle()

        // The adapter starts with an empty list. Each item type gets a binder that holds the view
        // model, so row clicks reach its click events.
        val items: List<Any> = arrayListOf()
        val adapter = MultiTypeAdapter(items)
        adapter.register(HomeCourseLabel::class.java, LabelViewBinder(binding.vm))
        adapter.register(Section::class.java, DiscoverSegmentViewBinder(binding.vm))

        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        rv.adapter = adapter
        rv.isNestedScrollingEnabled = false
        rv.layoutManager = LinearLayoutManager(activity)
        rv.isFocusable = false
        // With no item animator, refreshed rows are not animated.
        rv.itemAnimator = null

        view!!.findViewById<SwipeRefreshLayout>(R.id.srl)
            .setColorSchemeColors(resources.getColor(R.color.primary_green_color))
    }

    private fun initListener() {
        // If no view model is bound, no observers are registered and the page never reacts to data
        // or clicks.
        val vm = binding.vm ?: return

        vm.isRefreshing.observe(this) {
            // The !! throws if the refresh state is ever emitted as null.
            binding.srl.isRefreshing = it!!
        }

        vm.itemClickEvent.observe(this) { BooheeScheme.handleUrl(activity, it) }
        vm.labelClickEvent.observe(this) { BooheeScheme.handleUrl(activity, it) }
        vm.moreClickEvent.observe(this) { BooheeScheme.handleUrl(activity, it) }

        // Each banner emission installs a new click listener that reads the latest list.
        vm.mBannerList.observe(this) { banners ->

            val banner =
                view!!.findViewById<CommonBanner?>(R.id.bannerView)?.bannerView ?: return@observe

            banner.setOnBannerListener {
                // The listener gets a zero-based position. A tap with no image URL at that
                // position does nothing.
                val url = banners?.get(it)?.imgUrl

                // Only banners that have an image are tracked and opened
                if (!TextUtils.isEmpty(url)) {

                    // The position is reported one-based, so the first banner, position 0, is sent
                    // as "1".
                    SensorsUtils.appCompanyDiscoverBanner(
                        "%d".format(
                            it + 1
                        )
                    )

                    MobclickAgent.onEvent(
                        activity,
                        "status_clickTopPic", banners?.get(it)?.linkUrl
                    )

                    BooheeScheme.handleUrl(
                        activity,
                        banners?.get(it)?.linkUrl,
                        banners?.get(it)?.desc
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The loop is started on every resume and stopped in onStop, so it does not run while the
        // fragment is hidden.
        view!!.findViewById<CommonBanner?>(R.id.bannerView)?.startLoop()
    }

    override fun onStop() {
        super.onStop()
        view!!.findViewById<CommonBanner?>(R.id.bannerView)?.stopLoop()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        binding.vm?.onFirstLoad()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = DiscoverSubFragment()
    }

}
