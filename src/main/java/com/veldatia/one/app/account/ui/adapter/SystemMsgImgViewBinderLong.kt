/*
 * Binds a system message that carries a large picture to a list row: an optional send time, a VIP
 * badge, a round avatar and the picture itself, passed through CenterCrop and GlideRoundTransform.
 * Tapping the row opens the picture in FoodPictureDialogFragment. The binder holds the detail
 * activity because it needs that activity's fragment manager and uses it as the Glide context.
 */
package com.veldatia.one.app.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.GlideRoundTransform
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SystemMsgDetailActivity
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.belnofen.common_library.model.account.MsgItemDetailResp
import me.drakeet.multitype.ItemViewBinder

class SystemMsgImgViewBinderLong(val activity: SystemMsgDetailActivity) : ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_img_long, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
        // Both branches set visibility because a recycled row may still hold the state of the
        // message it showed before. send_at is read as a UTC date-time and shown as month/day
        // hour:minute.
        if (item.send_at.isNullOrBlank()) {
            holder.getView<TextView>(R.id.tv_time).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_time).visibility = View.VISIBLE
            val time = DateFormatUtils.utcDateTimeString2String(item.send_at, "MM/dd HH:mm")
            holder.getView<TextView>(R.id.tv_time).text = time
        }
        val headImg = holder.getView<ImageView>(R.id.img_msg)
        val headImgV = holder.getView<ImageView>(R.id.img_msg_v)
        headImgV.visibility = if (item.isVip) View.VISIBLE else View.GONE
        val imgDetail = holder.getView<ImageView>(R.id.img_detail_long)
        ImageLoaderProxy.loadCircle(
            activity,
            item.headUrl, R.drawable.ic_logo_comment, headImg
        )
        // The listener is replaced on every bind so that it captures the current item. A row whose
        // image is null or blank still takes taps but opens nothing.
        holder.itemView.setOnClickListener {
            if (!item.image.isNullOrBlank()) {
                FoodPictureDialogFragment.newInstance(item.image).show(activity.supportFragmentManager, "FoodPictureDialogFragment")
            }
        }
        // Glide applies the transformations in the listed order, so the bitmap is cropped to the
        // view first and GlideRoundTransform then works on the cropped result.
        Glide.with(activity)
            .load(item.image)
            .asBitmap()
            .transform(CenterCrop(activity), GlideRoundTransform(activity, 10))
            .into(imgDetail)
    }

}
