/*
 * Binds each MineCard of the "mine" tab to a row with an icon and a title, and routes taps through
 * a ConditionalDelegate. onCreateViewHolder builds the delegate: it calls start() and then
 * registers the eight handler objects held in fields. A tap first passes an optional permission
 * gate, then records the tap with SensorsUtils.mineAd, then hands the card's url to
 * sensorsHandleUrl. That method gives the context and url to every handler and calls perform() on
 * the delegate.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.adapter.viewbinder.ConditionalDelegate
import com.veldatia.one.app.account.adapter.viewbinder.bean.DefaultUrl
import com.veldatia.one.app.account.adapter.viewbinder.bean.Hardware
import com.veldatia.one.app.account.adapter.viewbinder.bean.HealthReport
import com.veldatia.one.app.account.adapter.viewbinder.bean.MyCollection
import com.veldatia.one.app.account.adapter.viewbinder.bean.MyFood
import com.veldatia.one.app.account.adapter.viewbinder.bean.NewChallenge
import com.veldatia.one.app.account.adapter.viewbinder.bean.NewClockInGroup
import com.veldatia.one.app.account.adapter.viewbinder.bean.NiceService
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.model.account.MineCard
import me.drakeet.multitype.ItemViewBinder

class HomeMineViewBinder : ItemViewBinder<MineCard, SimpleRcvViewHolder>() {
    /**
     * Rebuilt each time a view holder is created, and each new delegate replaces the last one. All
     * of them register the same eight handler instances, so every row shares that handler state.
     */
    private var clickUrlDelegate: ConditionalDelegate? = null
    private val healthReport = HealthReport()
    private val niceService = NiceService()
    private val hardware = Hardware()
    private val myCollection = MyCollection()
    private val myFood = MyFood()
    private val newChallenge = NewChallenge()
    private val newClockInGroup = NewClockInGroup()
    private val defaultUrl = DefaultUrl()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        clickUrlDelegate = ConditionalDelegate().apply {
            start()
            add(healthReport)
            add(niceService)
            add(hardware)
            add(myCollection)
            add(myFood)
            add(newChallenge)
            add(newClockInGroup)
            add(defaultUrl)
        }
        return SimpleRcvViewHolder(inflater.inflate(R.layout.account_item_mine_tab, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MineCard) {
        // A non-empty icon_url is loaded from the network. Otherwise the local icon_res resource
        // is shown, so a card can work without any remote icon.
        if (!TextUtils.isEmpty(item.icon_url)) {
            ImageLoaderProxy.load(
                item.icon_url,
                holder.getView<ImageView>(R.id.iv_tab_icon)
            )
        } else {
            holder.getView<ImageView>(R.id.iv_tab_icon)
                .setImageResource(item.icon_res)
        }
        holder.getView<TextView>(R.id.tv_tab_title).text = item.name
        holder.itemView.setOnAvoidMultipleClickListener {
            val url = item.url
            when {
                // These entries need the permission check before they open
                url.contains("user_timeline_me") || url.contains("new_my_collection") ||
                        url.contains("new_my_food") ||
                        url.contains("wisdom/exchange") ||
                        url.contains("new_hardware_activity") -> {
                    // When validation fails, nothing happens at all: there is no tracking call and
                    // no navigation. For example, a url containing "new_my_food" is only tracked
                    // and handled after the check passes.
                    if (clickPermissionValidation()) {
                        // adapterPosition is read when the tap happens, so it reports the row's
                        // current position even if items have moved since binding.
                        SensorsUtils.mineAd(holder.adapterPosition)
                        sensorsHandleUrl(holder.itemView.context, item.url)
                    }
                }
                else -> {
                    // URLs that match none of the listed fragments skip the permission check and
                    // are tracked and handled right away.
                    SensorsUtils.mineAd(holder.adapterPosition)
                    sensorsHandleUrl(holder.itemView.context, url)
                }
            }
        }
    }

    /**
     * Does nothing while clickUrlDelegate is null. The handlers are long-lived fields, so all
     * eight must receive the new context and url before perform(). Otherwise one of them could act
     * on the url from an earlier tap.
     */
    private fun sensorsHandleUrl(context: Context, url: String) {
        clickUrlDelegate?.let {
            healthReport.setData(context, url)
            niceService.setData(context, url)
            hardware.setData(context, url)
            myCollection.setData(context, url)
            myFood.setData(context, url)
            newChallenge.setData(context, url)
            newClockInGroup.setData(context, url)
            defaultUrl.setData(context, url)
            it.perform()
        }
    }

}
