/*
 * Binds a system message with text and an optional picture: send time, VIP badge, round avatar,
 * the content as the title, and the picture sized to the width left in the row. Tapping the row
 * reports the message id to analytics and then hands item.url to BooheeScheme.systemMsgHandleUrl
 * with the view's context. The picture's height is worked out from image_info before loading, so
 * its space is set before the bitmap arrives.
 */
package com.veldatia.one.app.account.ui.adapter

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

class SystemMsgTextImgViewBinder : ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_text_img, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
        // A blank or null send_at hides the time. Otherwise it is converted from UTC and shown as
        // month/day hour:minute. Visibility is set both ways because rows are recycled.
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

        ImageLoaderProxy.loadCircle(
            headImg.context,
            item.headUrl, R.drawable.ic_logo_comment, headImg
        )

        holder.getView<TextView>(R.id.tv_title).text = item.content
        holder.itemView.setOnClickListener {
            SensorsUtils.app_view_system_information(item.id.toString())
            BooheeScheme.systemMsgHandleUrl(it.context, item.url)

        }
        val imgDetail = holder.getView<ImageView>(R.id.img_detail)
        // TextUtils.isEmpty treats null as empty, so a missing image hides the view. The else
        // branch must set VISIBLE again because a recycled row may have hidden it.
        if (TextUtils.isEmpty(item.image)) {
            imgDetail.visibility = View.GONE
        } else {
            imgDetail.visibility = View.VISIBLE
            val layoutParams = imgDetail.layoutParams
            val screenWidth = ViewUtils.getScreenWidth(imgDetail.context)
            // The width left for the picture is the screen width minus 112dp. Only the height is
            // changed below; the layout's width stays as declared.
            var width = screenWidth - dp2px(112f)
            val level_two_image_info = item.image_info
            // Both sizes must be positive to avoid dividing by zero. The height is width × h / w
            // in integer math, multiplying first so little is lost. For example, 744 px and a
            // 600×400 image give 744 × 400 / 600 = 496 px. From here on, the variable width holds
            // that height.
            if (level_two_image_info != null && level_two_image_info.width > 0 && level_two_image_info.height > 0) {
                width = width * level_two_image_info.height / level_two_image_info.width
                layoutParams.height = width
            } else {
                // Without usable size info the view falls back to wrap_content.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            ImageLoaderProxy.load(item.image, imgDetail)
        }
    }


}
