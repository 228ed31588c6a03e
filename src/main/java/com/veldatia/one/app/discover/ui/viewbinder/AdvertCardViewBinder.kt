/*
 * Binds an AdvertCard to a single rounded image tile in a multitype list. The holder inflates
 * item_single_image, and each bind loads thumb_url into that image and installs a click handler
 * that opens the card's link through BooheeScheme only when clickPermissionValidation passes.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.model.other.AdvertCard
import me.drakeet.multitype.ItemViewBinder

class AdvertCardViewBinder : ItemViewBinder<AdvertCard, SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_single_image,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: AdvertCard) {
        holder.getView<ImageView>(R.id.iv_single)
            .load(item.thumb_url, radius = 16)
        holder.itemView.setOnClickListener {
            var clickPermissionValidation: Boolean = clickPermissionValidation()
            if (clickPermissionValidation)
                BooheeScheme.handleUrl(
                    holder.itemView.context,
                    item.link
                )
            // Runs on every tap, after the link handling and whether or not
            // clickPermissionValidation returned true, tagging the tap as community_interact.
            statisticsRegistrationPage(
                "community_interact"
            )
        }
    }
}
