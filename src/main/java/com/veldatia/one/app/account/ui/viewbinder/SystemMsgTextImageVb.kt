/*
 * Binds a system message with text and an optional picture: the send time, a round avatar with an
 * optional VIP badge, the content in tv_title, and the picture. The picture is as wide as the
 * screen less 112f.dp2px(). Its height follows the image ratio when image_info has positive
 * dimensions. A tap on the picture alone, not the whole row, opens FoodPictureDialogFragment,
 * which the given SystemMsgDetailActivity hosts.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SystemMsgDetailActivity
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment
import com.belnofen.common_library.model.account.MsgItemDetailResp
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class SystemMsgTextImageVb(
    val activity: SystemMsgDetailActivity
): ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_text_img, parent, false))

  override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
    // 时间
    val currentDate = item.send_at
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
    ImageLoaderProxy.loadCircle(imgMSg.context,item.headUrl,R.drawable.ic_logo_comment,imgMSg)

    holder.getView<TextView>(R.id.tv_title).text=item.content

    val imgDetail = holder.getView<ImageView>(R.id.img_detail)
    // A null or empty image hides the picture view. Visibility is set in both branches because
    // holders are reused.
    if (TextUtils.isEmpty(item.image)) {
      imgDetail.visibility = View.GONE
    } else {
      imgDetail.visibility = View.VISIBLE
      val viewWidth = ViewUtils.getScreenWidth(imgDetail.context) - 112f.dp2px()
      // Resetting to wrap-content on each bind drops a height computed for an earlier item. The
      // height stays wrap-content when image_info is null or lacks positive sizes.
      imgDetail.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
      item.image_info?.apply {
        // The computed height is only applied when both dimensions are positive, which avoids dividing by
        // zero.
        if(width>0&&height>0){
          // Example: a 300x600 image with a viewWidth of 900 px gives 900 * 600 / 300 = 1800 px
          // tall.
          val viewHeight = viewWidth * this.height / this.width
          // 修改 view 高度
          imgDetail.layoutParams.height = viewHeight
        }
      }
      ImageLoaderProxy.load(item.image, imgDetail)
    }

    // The listener is attached on every bind. The blank check keeps it from opening a dialog for
    // an item without an image URL.
    imgDetail.setOnClickListener {
      if (!item.image.isNullOrBlank()) FoodPictureDialogFragment.newInstance(item.image).show(activity,activity.supportFragmentManager,"FoodPictureDialogFragment")
    }
  }
}
