/*
 * Renders a VIP row of HomeMineListRsp.ResultBean from the account_item_list_vip_item layout,
 * showing the item's vip_icon and title and opening its jump_url in the in-app browser when
 * tapped.
 */
package com.veldatia.one.app.account.adapter.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.ui.LeKeBrowserActivity
import com.veldatia.one.model.HomeMineListRsp

import me.drakeet.multitype.ItemViewBinder

class HomeMineListVipViewBinder : ItemViewBinder<HomeMineListRsp.ResultBean, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.account_item_list_vip_item, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeMineListRsp.ResultBean) {
        // Reads vip_icon rather than icon, with ic_vip_coupons passed to the loader as the local
        // drawable.
        ImageLoaderProxy.load(item.vip_icon, R.drawable.ic_vip_coupons, holder.getView(R.id.img_icon))
        holder.getView<TextView>(R.id.tv_title).text = item.title
        holder.itemView.setOnAvoidMultipleClickListener {
            // A row whose jump_url is null or empty is still clickable, but the tap does nothing.
            if (!TextUtils.isEmpty(item.jump_url)) {
                // The browser title is a fixed string; only the URL comes from the item.
                LeKeBrowserActivity.comeOnBaby(holder.itemView.context, "示例应用", item.jump_url)
            }
        }
    }
}
