/*
 * Binds a system message that links elsewhere: the send time, a round avatar with an optional VIP
 * badge, the message text and an optional picture. A tap anywhere on the row first reports the
 * item id through SensorsUtils and then passes item.url to BooheeScheme.systemMsgHandleUrl. This
 * binder takes no activity and uses the views' own contexts instead. The picture is as wide as the
 * screen less 112f.dp2px(), and its height follows the image ratio. It falls back to the layout's
 * height, which is saved in a view tag.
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
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.account.MsgItemDetailResp
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class SystemMsgLinkVb: ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
    SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_link, parent, false))

  override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
    //time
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
    holder.itemView.setOnClickListener {
      SensorsUtils.app_view_system_information(item.id.toString())
      BooheeScheme.systemMsgHandleUrl(it.context, item.url)
    }
    val imgDetail = holder.getView<ImageView>(R.id.img_detail)

    // TextUtils.isEmpty treats null and "" alike and hides the picture. Visibility is set in both
    // branches because holders are reused.
    if (TextUtils.isEmpty(item.image)) {
      imgDetail.visibility = View.GONE
    } else {
      imgDetail.visibility = View.VISIBLE
      val viewWidth = ViewUtils.getScreenWidth(imgDetail.context) - 112f.dp2px()
      // On the first bind the layout's original height is stored under the R.id.img_detail tag,
      // and every later bind restores it. This keeps a reused view from holding a height computed
      // for an earlier item.
      val defaultHeight = (imgDetail.getTag(R.id.img_detail) as? Int)
        ?: imgDetail.layoutParams.height.also { imgDetail.setTag(R.id.img_detail, it) }
      imgDetail.layoutParams.height = defaultHeight
      item.image_info?.apply {
        // Without positive dimensions the layout's own height is kept, which avoids dividing by zero.
        if(width>0&&height>0){
          // Example: a viewWidth of 800 px and a 1200x600 image give 800 * 600 / 1200 = 400 px.
          // Multiplying first keeps integer precision.
          val viewHeight = viewWidth * this.height / this.width
          // 修改 view 高度
          imgDetail.layoutParams.height = viewHeight
        }
      }
      ImageLoaderProxy.load(item.image, imgDetail)
    }
  }
}
