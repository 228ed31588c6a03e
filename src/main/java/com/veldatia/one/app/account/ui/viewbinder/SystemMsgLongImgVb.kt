/*
 * Binds a system message that shows a long picture: the send time, a round avatar with an optional
 * VIP badge, and the picture in img_detail_long. This binder never changes the picture view's
 * layout params, so it keeps the size from item_msg_system_img_long. Glide center-crops the bitmap
 * into that size and then rounds the corners. A tap on the row shows the image in
 * FoodPictureDialogFragment, hosted by the held SystemMsgDetailActivity's fragment manager.
 */
package com.veldatia.one.app.account.ui.viewbinder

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

class SystemMsgLongImgVb(
    val activity: SystemMsgDetailActivity
): ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
    SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_img_long, parent, false))

  override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
    val currentDate = item.send_at
    // A null or blank send_at hides the time view; otherwise the text uses the pattern MM/dd
    // HH:mm.
    if (currentDate.isNullOrBlank()) {
      holder.getView<TextView>(R.id.tv_time).visibility = View.GONE
    } else {
      holder.getView<TextView>(R.id.tv_time).visibility = View.VISIBLE
      val currentDate2 = DateFormatUtils.utcDateTimeString2String(item.send_at,"MM/dd HH:mm")
      holder.getView<TextView>(R.id.tv_time).text = currentDate2
    }

    // 头像, vip 标志
    val imgMSg = holder.getView<ImageView>(R.id.img_msg)
    val imgMsgV = holder.getView<ImageView>(R.id.img_msg_v)
    imgMsgV.visibility = if (item.isVip) View.VISIBLE else View.GONE
    val imgDetailLong = holder.getView<ImageView>(R.id.img_detail_long)
    ImageLoaderProxy.loadCircle(activity,item.headUrl,R.drawable.ic_logo_comment,imgMSg)

    // The URL is checked at tap time, so rows without an image ignore taps.
    holder.itemView.setOnClickListener {
      if (!item.image.isNullOrBlank()) FoodPictureDialogFragment.newInstance(item.image).show(activity,activity.supportFragmentManager,"FoodPictureDialogFragment")
    }
    // Transforms apply in the order given: CenterCrop fills the view bounds first, then
    // GlideRoundTransform, with argument 10, rounds the cropped result.
    Glide.with(activity)
        .load(item.image)
        .asBitmap()
        .transform(CenterCrop(activity),GlideRoundTransform(activity, 10))
        .into(imgDetailLong)
  }
}
