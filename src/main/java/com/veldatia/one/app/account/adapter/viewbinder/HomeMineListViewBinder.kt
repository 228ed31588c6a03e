/*
 * Renders one HomeMineListRsp.ResultBean row in a multitype list from the account_item_list_item
 * layout, showing its icon and title. A holder is created once per recycled view and rebound for
 * each item it shows, so the click listener is replaced on every bind.
 */
package com.veldatia.one.app.account.adapter.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.url.DietitianUrlUtils
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.model.HomeMineListRsp

import me.drakeet.multitype.ItemViewBinder

class HomeMineListViewBinder : ItemViewBinder<HomeMineListRsp.ResultBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.account_item_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeMineListRsp.ResultBean) {
        // The icon comes from the item's icon URL, with ic_vip_discount_grey passed to the loader
        // as the local drawable.
        ImageLoaderProxy.load(item.icon, R.drawable.ic_vip_discount_grey, holder.getView(R.id.img_icon))
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.itemView.setOnAvoidMultipleClickListener {
            // The target ignores the item: every row opens the pay screen with the same
            // EASY_FREE_URL.
            SmartAnalysisPayActivity.start(holder.itemView.context, DietitianUrlUtils.EASY_FREE_URL)
        }
    }
}
