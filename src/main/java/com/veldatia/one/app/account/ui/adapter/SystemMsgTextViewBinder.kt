/*
 * Binds a plain-text system message and turns every web or app-scheme link inside it into a small
 * link icon followed by a colored, tappable four-character label, keeping the text around each
 * link. onBindViewHolder walks the regex matches and builds a SpannableStringBuilder piece by
 * piece. It uses getImgSpan for each icon and MyClickableSpan for each label. A tap on a label
 * reports the message id and opens that link through BooheeScheme. A long press copies the raw
 * content with its links.
 */
package com.veldatia.one.app.account.ui.adapter

import android.content.Context
import android.graphics.Color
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.regex.Matcher
import java.util.regex.Pattern
import me.drakeet.multitype.ItemViewBinder

class SystemMsgTextViewBinder : ItemViewBinder<MsgItemDetailResp, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_msg_system_text, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MsgItemDetailResp) {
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
        var text = item.content
        if (!TextUtils.isEmpty(text)) {
            val tvDetail = holder.getView<TextView>(R.id.tv_detail)

            // Matches http, https, ftp, boohee and iboohee links. A link ends at the first
            // character outside the bracketed set, such as a space or a CJK character.
            var mode:Pattern = Pattern.compile("((http[s]?|ftp|boohee|iboohee)://[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]+)")
            var mactch:Matcher= mode.matcher(text)
            var spannbuild = SpannableStringBuilder()

            // The matcher scans the original content while text is cut down after each match. Each
            // match is therefore expected to be the first occurrence of its string in what remains
            // of text.
            while (mactch.find()) {
                val findStr = mactch.group()

                // This split takes findStr as a literal string, not a regex. So sss[0] is the text
                // before findStr first appears in the remaining text.
                val sss = text.split(findStr)
                val tag = findStr
                // 链接前的文字 + 链接图标 + "查看链接"
                val builder = SpannableStringBuilder(
                    sss[0] + "   查看链接 "
                )
                builder.setSpan(getImgSpan(headImg), sss[0].length, sss[0].length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Each link gets its own span holding the matched URL and the message id, drawn in
                // #00C4B3.
                builder.setSpan(
                    MyClickableSpan(tvDetail.context, item.id.toString(), tag, Color.parseColor("#00C4B3")),
                    sss[0].length + 3, sss[0].length + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )


                spannbuild!!.append(builder)

                // Drops the prefix and the link, so text becomes the part after this link for the
                // next round.
                text = text.substring(sss[0].length + findStr.length)
            }


            // Whatever follows the last link is appended unchanged. When nothing matched, that is
            // the whole content.
            spannbuild!!.append(text)
            // A ClickableSpan only receives taps when the TextView uses a LinkMovementMethod.
            tvDetail.movementMethod = LinkMovementMethod.getInstance()
            tvDetail.text = spannbuild

            // Copies item.content rather than the shown text, so the real URLs are copied instead
            // of the labels. Returning true consumes the long press.
            tvDetail.setOnLongClickListener {
                tvDetail.copyText(item.content)
                BHToastUtil.show("内容已复制到剪切板")
                true
            }
        } else {
            holder.getView<TextView>(R.id.tv_detail).text = ""
        }
    }

    /**
     * The ImageView is used only for its context. An ImageSpan draws its drawable within the
     * drawable's bounds, so they are set to a 16dp square.
     */
    private fun getImgSpan(img :ImageView): ImageSpan{
        val drawable = img.context.resources.getDrawable(R.drawable.ic_link)
        val LINK_IMAGE_SIZE = dp2px(16f);//图标大小
        drawable.setBounds(0, 0, LINK_IMAGE_SIZE, LINK_IMAGE_SIZE);
        return ImageSpan(drawable)
    }

    /**
     * Holds what one link needs, because the span lives on in the TextView after the bind call.
     * onClick reports the message id, routes httpUrl through BooheeScheme.systemMsgHandleUrl, then
     * records the click with the Sensors auto-track helper.
     */
    class MyClickableSpan(private val context: Context, private val id:String, private val httpUrl:String, private val color:Int) : ClickableSpan() {


        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            SensorsUtils.app_view_system_information(id)
            BooheeScheme.systemMsgHandleUrl(context, httpUrl)
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }
        /**
         * Replaces the default link styling: no underline, and the color given to the constructor.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color=color
        }


    }

}
