/*
 * Binds system messages that carry an image. Each row shows a send time formatted as MM/dd HH:mm
 * from a UTC string, a circular avatar with a logo placeholder, a badge for VIP senders, and the
 * image itself with rounded corners. The image view is sized from image_info before the load.
 * Tapping anywhere on the row opens the image in a FoodPictureDialogFragment when the image string
 * is not blank.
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
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SystemMsgDetailActivity
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment
import com.bumptech.glide.Glide
import com.belnofen.common_library.model.account.MsgItemDetailResp
import me.drakeet.multitype.ItemViewBinder

class SystemMsgImgViewBinder(val activity: SystemMsgDetailActivity) : ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_img, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
        if (item.send_at.isNullOrBlank()) {
            holder.getView<TextView>(R.id.tv_time).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_time).visibility = View.VISIBLE
            val date = DateFormatUtils.utcDateTimeString2String(item.send_at, "MM/dd HH:mm")
            holder.getView<TextView>(R.id.tv_time).text = date
        }

        val img_msg = holder.getView<ImageView>(R.id.img_msg)
        val img_msg_v = holder.getView<ImageView>(R.id.img_msg_v)
        img_msg_v.visibility = if (item.isVip) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val img_detail = holder.getView<ImageView>(R.id.img_detail)
        ImageLoaderProxy.loadCircle(activity, item.headUrl, R.drawable.ic_logo_comment, img_msg)
        holder.itemView.setOnClickListener {

            if (!item.image.isNullOrBlank()) {
                FoodPictureDialogFragment.newInstance(item.image).show(activity.supportFragmentManager, "FoodPictureDialogFragment")
            }
        }

        item.image_info?.let {

            // Zero sizes are skipped to avoid dividing by zero. In that case, and when image_info
            // is null, the view keeps the layout params it already has.
            if (it.width != 0 && it.height != 0) {
                val defaultWidth = 150f.dp2px()
                val lp = img_detail.layoutParams
                // Landscape images get a width of 150 dp and all others 90 dp, and the height
                // follows the ratio. For example, 300×200 gives 150 dp by 100 dp, and 200×400
                // gives 90 dp by 180 dp. Multiplying before dividing keeps precision in integer
                // math.
                if (it.width > it.height) {
                    lp.width = defaultWidth
                    lp.height = defaultWidth * it.height / it.width
                } else {
                    lp.width = 90f.dp2px()
                    lp.height = lp.width * it.height / it.width
                }
                img_detail.layoutParams = lp
            }
        }


        // The image load runs even when image_info is missing or has a zero size.
        Glide.with(activity).load(item.image).asBitmap().transform(GlideRoundTransform(activity, 10)).into(img_detail)
    }
}
