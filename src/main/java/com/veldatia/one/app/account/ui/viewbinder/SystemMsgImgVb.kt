/*
 * Binds a system message that carries one picture into a list row: the send time, the sender's
 * round avatar with an optional VIP badge, and the picture itself. The SystemMsgDetailActivity
 * given to the constructor serves as the context for Glide and ImageLoaderProxy, and its fragment
 * manager hosts FoodPictureDialogFragment when the row is tapped. Each bind resets the picture
 * view to wrap-content and then sizes it from image_info when both dimensions are known. After
 * that, Glide loads the URL with rounded corners.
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
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SystemMsgDetailActivity
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment
import com.bumptech.glide.Glide
import com.belnofen.common_library.model.account.MsgItemDetailResp
import me.drakeet.multitype.ItemViewBinder

class SystemMsgImgVb(
    val activity: SystemMsgDetailActivity
): ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
    SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_img, parent, false))

  override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
    //时间
    val currentDate = item.send_at
    // A null or blank send_at hides the time view; otherwise the text is built with the pattern
    // MM/dd HH:mm.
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
    val imgDetail = holder.getView<ImageView>(R.id.img_detail)
    ImageLoaderProxy.loadCircle(activity,item.headUrl,R.drawable.ic_logo_comment,imgMSg)

    // The tap target is the whole row, and a tap does nothing when the item has no image URL.
    holder.itemView.setOnClickListener {
      if (!item.image.isNullOrBlank()) FoodPictureDialogFragment.newInstance(item.image).show(activity,activity.supportFragmentManager,"FoodPictureDialogFragment")
    }
    // Both sizes are reset on every bind because holders are reused. Without this, a row whose
    // image_info is null or zero-sized would keep the size computed for an earlier item.
    imgDetail.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    imgDetail.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    item.image_info?.apply {
      // A zero dimension would divide by zero, so the view keeps the layout's size unless both are
      // nonzero.
      if (width != 0 && height != 0){

        //按图片宽高比设置 view 尺寸
        val ha = 150f.dp2px()

        val layoutParams = imgDetail.layoutParams
        // Landscape pictures get the 150f.dp2px() width, and portrait or square ones the
        // 90f.dp2px() width. Height keeps the image ratio and is multiplied before dividing to
        // limit integer truncation. Example: if ha is 450 px and the image is 300x200, the view
        // becomes 450 x 300.
        if (width > height) {
          layoutParams.width = ha
          layoutParams.height = ha * height / width
        } else {
          layoutParams.width = 90f.dp2px()
          layoutParams.height = layoutParams.width * height / width
        }
        imgDetail.layoutParams = layoutParams
      }
    }
    // The bitmap goes into the view already sized above, with GlideRoundTransform given 10 as its
    // corner argument.
    Glide.with(activity)
        .load(item.image)
        .asBitmap()
        .transform(GlideRoundTransform(activity, 10))
        .into(imgDetail)
  }
}
