/*
 * Shows a dine-diary card on the home page. bindEvent registers the card on the default EventBus,
 * attaches the adapter to the RecyclerView, shows data.data.doc as the title and hands
 * data.data.notes to the adapter. renderView just reruns bindEvent, so every render reapplies all
 * of this. A DineDiaryRecordRefreshEvent is relayed as a HealthProfileEvent, and clean unregisters
 * from the bus.
 */
package com.veldatia.one.home.lego.homelego

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.router.dineDiaryRouter
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.DineDiaryCardItemAdapter
import com.belnofen.common_library.event.DineDiaryRecordRefreshEvent
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HomeDineDiaryLego(parent: ViewGroup) : Lego<ToolsBean>(R.layout.home_card_view_dine_diary, parent), View.OnClickListener {
    /**
     * One adapter per card, built with this card and kept across renders, so each render only
     * swaps its data.
     */
    private val mItemAdapter = DineDiaryCardItemAdapter(this)

    override fun bindEvent() {
        // Needed because bindEvent runs on every render, and greenrobot EventBus rejects
        // registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val rvDineDiary = view?.findViewById<RecyclerView>(R.id.rv_dine)
        val tvTitle = view?.findViewById<TextView>(R.id.tv_title)
        if (rvDineDiary != null) {
            // Keeps the inner list from taking nested scrolls away from the enclosing home page.
            rvDineDiary.isNestedScrollingEnabled = false
            rvDineDiary.adapter = mItemAdapter
        }
        if (tvTitle != null) {
            tvTitle.text = data?.data?.doc
        }
        // This local shadows the inherited data property, and a null notes list is passed to the
        // adapter as is.
        val data = data?.data?.notes

        mItemAdapter.setData(data)

        view?.setOnClickListener(this)
    }

    override fun renderView(model: ToolsBean?) {
        bindEvent()
    }

    @Suppress("unused")
    fun onEventMainThread(event: DineDiaryRecordRefreshEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    override fun clean() {
        super.clean()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        // Taps are ignored whenever isValid rejects the card's view.
        if (!view.isValid()) {
            return
        }
        dineDiaryRouter().toHomeActivity("首页工具")
    }

}
