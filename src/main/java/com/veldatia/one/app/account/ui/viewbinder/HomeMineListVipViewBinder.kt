/*
 * Shows one VIP entry of the "mine" list as a row with an icon and a title, and opens a browser
 * page when the row is tapped. The item's vip_icon URL is loaded into the icon together with a
 * local drawable resource, and title fills the text. Tapping the row uses item.jump_url, read at
 * click time.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.text.TextUtils
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.LeKeBrowserActivity
import com.veldatia.one.model.HomeMineListRsp
import me.drakeet.multitype.ItemViewBinder

class HomeMineListVipViewBinder :
    ItemViewBinder<HomeMineListRsp.ResultBean, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.account_item_list_vip_item, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeMineListRsp.ResultBean) {
        val image = holder.getView<ImageView>(R.id.img_icon)
        ImageLoaderProxy.load(item.vip_icon,
            R.drawable.ic_vip_coupons, image)
        val title = holder.getView<TextView>(R.id.tv_title)
        title.text = item.title
        holder.itemView.setOnAvoidMultipleClickListener {
            if (item != null) {
                // TextUtils.isEmpty is true for both null and "", so a row without a jump_url
                // ignores taps rather than opening a page with no address.
                if (TextUtils.isEmpty(item?.jump_url)) {
                    return@setOnAvoidMultipleClickListener
                }
                // The browser is started from the row view's own context, with a fixed title
                // string and the item's jump_url.
                LeKeBrowserActivity.comeOnBaby(
                        holder.itemView.context, "示例应用", item.jump_url)
            }
        }
    }


}
