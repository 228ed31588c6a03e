/*
 * Binds MineCard tabs on the mine page and routes each tap through a ConditionalDelegate built
 * from eight bean handlers. The binder owns one instance of each handler, shared by all its
 * holders. A tap first pushes the tapped card's context and url into every handler and only then
 * asks the delegate to perform. The delegate must exist before any tap, which the earlier
 * onCreateViewHolder call ensures.
 */
package com.veldatia.one.app.account.adapter.viewbinder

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
import com.veldatia.one.app.account.adapter.viewbinder.bean.DefaultUrl
import com.veldatia.one.app.account.adapter.viewbinder.bean.Hardware
import com.veldatia.one.app.account.adapter.viewbinder.bean.HealthReport
import com.veldatia.one.app.account.adapter.viewbinder.bean.MyCollection
import com.veldatia.one.app.account.adapter.viewbinder.bean.MyFood
import com.veldatia.one.app.account.adapter.viewbinder.bean.NewChallenge
import com.veldatia.one.app.account.adapter.viewbinder.bean.NewClockInGroup
import com.veldatia.one.app.account.adapter.viewbinder.bean.NiceService
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.model.account.MineCard

import me.drakeet.multitype.ItemViewBinder

class HomeMineViewBinder : ItemViewBinder<MineCard, SimpleRcvViewHolder>() {

    /**
     * Null until the first onCreateViewHolder; each later call replaces it with a fresh delegate
     * over the same handler instances.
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
        // Handlers are added in this order, with defaultUrl last, and start() is called before any
        // add.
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
        // A non-empty icon_url wins; for example, a card with icon_url "" falls back to its
        // bundled icon_res.
        if (!TextUtils.isEmpty(item.icon_url)) {
            ImageLoaderProxy.load(item.icon_url, holder.getView(R.id.iv_tab_icon))
        } else {
            holder.getView<ImageView>(R.id.iv_tab_icon).setImageResource(item.icon_res)
        }
        holder.getView<TextView>(R.id.tv_tab_title).text = item.name
        holder.itemView.setOnAvoidMultipleClickListener {
            // Reports the tap with the holder's current adapter position before handling the url.
            SensorsUtils.mineAd(holder.adapterPosition)
            sensorsHandleUrl(holder.itemView.context, item.url)
        }
    }

    private fun sensorsHandleUrl(context: Context, url: String) {
        // If no delegate has been built yet, the tap is ignored.
        clickUrlDelegate?.let {
            // Every handler is given this tap's context and url before perform(), because the same
            // instances serve all cards.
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
