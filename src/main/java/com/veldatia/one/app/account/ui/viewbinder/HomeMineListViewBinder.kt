/*
 * Binds rows on the "mine" page list, each with an icon loaded from its URL and a title. A tap on
 * any row opens the pay activity at one fixed URL.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.model.HomeMineListRsp
import com.belnofen.common_library.utils.DietitianUrlUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * "我的"页面列表
 */
class HomeMineListViewBinder : ItemViewBinder<HomeMineListRsp.ResultBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.account_item_list_item,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeMineListRsp.ResultBean) {
        // The grey drawable is passed to the loader along with the item's icon URL.
        ImageLoaderProxy.load(item.icon, R.drawable.ic_vip_discount_grey, holder.getView(R.id.img_icon))
        holder.getView<TextView>(R.id.tv_title).text = item.title
        // The target does not depend on which item was tapped. Every row opens the same page with
        // EASY_FREE_URL.
        holder.itemView.setOnAvoidMultipleClickListener {
            SmartAnalysisPayActivity.start(holder.itemView.context, DietitianUrlUtils.EASY_FREE_URL)
        }
    }
}
