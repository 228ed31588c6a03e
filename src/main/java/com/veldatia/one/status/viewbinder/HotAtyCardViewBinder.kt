/*
 * Binds a HotAty item to a card in a multitype list. It loads the item's image with a corner
 * radius and sets the title and subtitle. On tap it records analytics events and writes source
 * values into AppConfig, and only after that hands the item's url to BooheeScheme for handling.
 */
package com.veldatia.one.status.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.AppConfig
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity
import com.belnofen.common_library.model.community.HotAty
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.ItemViewBinder

class HotAtyCardViewBinder : ItemViewBinder<HotAty, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
            SimpleRcvViewHolder(inflater.inflate(R.layout.item_hot_aty, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HotAty) {
        holder.getView<ImageView>(R.id.img).load(url = item.img_url, radius = 24)
        holder.getView<TextView>(R.id.title).text = item.title
        holder.getView<TextView>(R.id.desc).text = item.sub_title
        holder.itemView.setOnClickListener {
            MobclickAgent.onEvent(it.context, "click_hot_banner")
            // This source value goes into AppConfig under HealthPunchDetailActivity.SOURCE_VIEW
            // before recommendHandleUrl runs at the end of the listener.
            AppConfig.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW, it.context.resources.getString(R.string.source_society_selection_activities))
            SensorsUtils.toSocietyTopic(it.context, ViewUtils.getString(R.string.source_society_selection_banner),
                    item.title, item.url)
            if (!TextUtils.isEmpty(item.url) && item.url.startsWith("boohee://live/")) {
                AppConfig.getInstance().put("app_live_view", "society_selection_banner")
            }
            // adapterPosition is zero-based, so the first card reports 1. A holder with no
            // position gives -1 and reports 0.
            SensorsUtils.app_click_channel_banner(holder.adapterPosition + 1)
            BooheeScheme.recommendHandleUrl(it.context, item.url)
        }
    }
}
