/*
 * Shows every girth page in a ViewPager with tabs, above a three-column grid of the latest value
 * for each measure type. onViewCreated wires up the pager and the grid, then makes two separate
 * requests: one decides which page comes first, and the other fills the grid. While the view
 * exists, a non-setting MeasureEvent refetches the grid, and a GirthEvent rebuilds the pager with
 * the chosen page first. Landscape hides the tabs and the grid and makes the pager taller.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.event.MeasureEvent
import com.veldatia.one.ui.fragment.AddMeasureFragment
import com.veldatia.tools_library.girth_record.api.GirthRepository
import com.veldatia.tools_library.girth_record.bean.GirthDataManager
import com.veldatia.tools_library.girth_record.entity.GirthCurveData
import com.veldatia.tools_library.girth_record.entity.RecordMeasureData
import com.veldatia.tools_library.girth_record.event.GirthEvent
import com.veldatia.tools_library.girth_record.ui.adapter.GirthVB
import com.veldatia.tools_library.girth_record.ui.widget.callback.GirthViewPagerChangeListener
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ViewUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_girth_curve.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class GirthCurveFragment : BaseFragment() {

    /**
     * Backing list of girthAdapter. refreshMeasure clears and refills it in place, so the adapter
     * keeps the same list instance.
     */
    private val girthItems: Items = Items()

    private val girthAdapter: MultiTypeAdapter = MultiTypeAdapter(girthItems)

    /**
     * Keys are tab titles. linkedMapOf keeps insertion order, and sortFragment uses that order for
     * every tab after the first. The six pages are created once and reused by each rebuilt pager
     * adapter.
     */
    private val fragmentMap =
            linkedMapOf(
                    "腰围" to WaistFragment.newInstance(),
                    "大腿围" to ThighFragment.newInstance(),
                    "小腿围" to ShankFragment.newInstance(),
                    "臀围" to HipFragment.newInstance(),
                    "胸围" to BrassFragment.newInstance(),
                    "手臂围" to GcvFragment.newInstance()
            )

    /**
     * Binder for the grid cells. The Int its callback receives goes straight to
     * showAddMeasureFragment as the dialog index.
     */
    private val girthVB = GirthVB {
        showAddMeasureFragment(it)
    }

    companion object {

        fun newInstance(): GirthCurveFragment {
            val fragment = GirthCurveFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_girth_curve, container, false)
        EventBus.getDefault().register(this)
        return view
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        getHomeMeasure()
        getMeasure()
    }

    /**
     * A null records list leaves the grid untouched, while a successful empty list clears it.
     * Errors go to HttpErrorConsumer.
     */
    private fun getMeasure() {
        val disposable =
                GirthRepository.getGirthCurveData().subscribe({
                    it.records?.let {
                        refreshMeasure(it)
                    }
                }, HttpErrorConsumer())
        disposable.addTo(activity)
    }

    /**
     * Each record becomes one cell holding its text value and measure_type. The adapter then gets
     * one full refresh rather than per-item notifications.
     */
    private fun refreshMeasure(records: List<GirthCurveData>) {
        girthItems.clear()
        for (record in records) {
            addCurveValue(record.getData().textValue, record.measure_type)
        }
        girthAdapter.notifyDataSetChanged()
    }

    private fun addCurveValue(value: String?, curveType: String) {
        girthItems.add(RecordMeasureData(value, curveType))
    }

    private fun getHomeMeasure() {
        val disposable =
                GirthRepository.getMeasureHome().subscribe({
                    // The response can arrive after onDestroyView, and sortFragment works on the
                    // view, so it is skipped in that case. A null lookup result falls back to 腰围
                    // as the first tab.
                    if (view != null) {
                        sortFragment(GirthDataManager.instance.getHomeMeasure(it.home_measure) ?: "腰围")
                    }
                }, HttpErrorConsumer())
        disposable.addTo(activity)
    }

    private fun initViewPage() {
        // 绑定
        view.view_pager?.addOnPageChangeListener(pageChangeListener)
        view.view_pager?.setSlidingEnable(false)
    }

    /**
     * A new adapter is built on each call: firstTab goes first and the others follow map order.
     * Example: "臀围" gives 臀围, 腰围, 大腿围, 小腿围, 胸围, 手臂围. The offscreen limit equals the map size, so
     * all five other pages stay alive while switching.
     */
    private fun sortFragment(firstTab: String) {
        val baseFragmentPagerAdapter = BaseFragmentPagerAdapter(childFragmentManager)
        baseFragmentPagerAdapter.addFragment(fragmentMap[firstTab], firstTab)
        for ((key, value) in fragmentMap) {
            if (key != firstTab) {
                baseFragmentPagerAdapter.addFragment(value, key)
            }
        }

        view.view_pager?.let {
            it.adapter = baseFragmentPagerAdapter
            it.offscreenPageLimit = fragmentMap.size
        }

        view.common_tab_layout?.let {
            it.setViewPager(view.view_pager)
            it.onPageSelected(0)
            it.getTitleView(0)?.typeface = Typeface.DEFAULT_BOLD
        }
    }

    private fun setTabSelect(position: Int) {
        // The range 0..5 matches the six entries of fragmentMap. The selected title turns bold and
        // every other title turns plain.
        for (i in 0..5) {
            if (position == i) {
                view.common_tab_layout?.let {
                    it.getTitleView(i)?.typeface = Typeface.DEFAULT_BOLD
                }

            } else {
                view.common_tab_layout?.let {
                    it.getTitleView(i)?.typeface = Typeface.DEFAULT
                }
            }
        }
    }

    private fun initView() {
        initViewPage()
        // The binder is registered here, before any data arrives, because getMeasure only runs
        // after this call.
        view.grid_girth?.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 3)
            adapter = girthAdapter
            girthAdapter.register(RecordMeasureData::class.java, girthVB)
        }

    }

    private fun showAddMeasureFragment(index: Int) {
        SensorsUtils.appClickButton("click_add_circumference")
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()),
                index)
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Example: a screen height of 1920 px gives a pager 1632 px tall in landscape.
                // Portrait restores 355 dp converted to pixels.
                configurationChanged(View.GONE, (ViewUtils.getScreenHeight(context) * 0.85f).toInt())
            } else {
                configurationChanged(View.VISIBLE, ViewUtils.dip2px(355f))
            }
        }
    }

    /**
     * The tab strip and the grid share one visibility value. The pager's layout params are
     * assigned back so the new height takes effect.
     */
    private fun configurationChanged(visible: Int, viewPageHeight: Int) {
        val layoutParams = view.view_pager.layoutParams
        view.common_tab_layout.visibility = visible
        view.grid_girth.visibility = visible
        layoutParams.height = viewPageHeight
        view.view_pager.layoutParams = layoutParams
    }

    /**
     * This property is set up when the fragment is constructed, so it already exists when
     * initViewPage adds it and onDestroyView removes it.
     */
    private val pageChangeListener = object : GirthViewPagerChangeListener {

        override fun onPageSelected(position: Int) {
            setTabSelect(position)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        view.view_pager?.let {
            it.removeOnPageChangeListener(pageChangeListener)
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Setting events are ignored. Any other MeasureEvent refetches only the grid values and leaves
     * the page order alone.
     */
    fun onEventMainThread(measureEvent: MeasureEvent) {
        if (measureEvent.isSetting) {
            return
        }
        getMeasure()
    }

    /**
     * Rebuilds the pager so that currentGirth becomes the first tab, which is also the one
     * selected.
     */
    fun onEventMainThread(girthEvent: GirthEvent) {
        sortFragment(girthEvent.currentGirth)
    }
}
