package com.veldatia.one.app.account.ui.viewbinder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.copyText
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.account.MsgItemDetailResp

import java.util.regex.Pattern

import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one system message: avatar, optional time, and content where each link is replaced by an
 * icon and a tappable "查看链接" label.
 */
class SystemMsgTextVb : ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_text, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
        // The time row is hidden when send_at is null or blank rather than showing an empty label.
        if (item.send_at.isNullOrBlank()) {
            holder.getView<TextView>(R.id.tv_time).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.tv_time).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_time).text =
                DateFormatUtils.utcDateTimeString2String(item.send_at, "MM/dd HH:mm")
        }
        val img = holder.getView<ImageView>(R.id.img_msg)
        val imgV = holder.getView<ImageView>(R.id.img_msg_v)
        imgV.visibility = if (item.isVip) View.VISIBLE else View.GONE
        ImageLoaderProxy.loadCircle(img.context, item.headUrl, R.drawable.ic_logo_comment, img)
        var text = item.content.orEmpty()
        if (!TextUtils.isEmpty(text)) {
            val tvDetail = holder.getView<TextView>(R.id.tv_detail)
            // Matches http, https, ftp, boohee and iboohee links; a match ends at whitespace or
            // any character outside this set.
            val pattern = Pattern.compile("((http[s]?|ftp|boohee|iboohee)://[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]+)")
            val m = pattern.matcher(text)
            var s = ""
            val b = SpannableStringBuilder()
            while (m.find()) {
                s = m.group()
                // Kotlin's split on a String is literal, so this is the text before the link; it
                // is empty when the link comes first.
                val first = text.split(s)[0]
                // Layout is prefix, three spaces, four label chars, one space. With a 3-char
                // prefix the icon covers 3..5 and the label 6..10.
                val builder = SpannableStringBuilder("$first   查看链接 ")
                builder.setSpan(
                    getImgSpan(img),
                    first.length,
                    first.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    MyClickableSpan(
                        tvDetail.context,
                        item.id.toString(),
                        s,
                        Color.parseColor("#00C4B3")
                    ),
                    first.length + 3,
                    first.length + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                b.append(builder)
                // Strips the prefix and link so the next split yields only text after this link;
                // what remains is appended as the tail.
                text = text.replaceFirst(first + s, "")
            }
            b.append(text)
            // Without LinkMovementMethod, ClickableSpan never gets taps.
            tvDetail.movementMethod = LinkMovementMethod.getInstance()
            tvDetail.text = b
            tvDetail.setOnLongClickListener {
                tvDetail.copyText(item.content.orEmpty())
                BHToastUtil.show("内容已复制到剪切板")
                true
            }
        } else {
            val tvDetail = holder.getView<TextView>(R.id.tv_detail)
            tvDetail.text = ""
            tvDetail.setOnLongClickListener(null)
        }
    }

    private fun getImgSpan(img: ImageView): ImageSpan {
        val drawable: Drawable = img.getContext().getResources().getDrawable(R.drawable.ic_link)
        // The link icon is drawn as a 16dp square.
        val size = 16f.dp2px()
        drawable.setBounds(0, 0, size, size)
        return ImageSpan(drawable)
    }

    class MyClickableSpan(
        private val context: Context,
        private val id: String,
        private val httpUrl: String,
        private val color: Int
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            SensorsUtils.app_view_system_information(id)
            BooheeScheme.systemMsgHandleUrl(context, httpUrl)
        }

        override fun updateDrawState(ds: TextPaint) {
            // The link is shown in the given color without an underline.
            ds.isUnderlineText = false
            ds.color = color
        }
    }
}
