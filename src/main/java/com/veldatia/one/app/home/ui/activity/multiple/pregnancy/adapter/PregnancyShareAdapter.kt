/*
 * Renders share-dialog sections, each with an optional title and a body built from the bean's
 * context lines. The body goes through setBoldText, which turns every span enclosed in dollar
 * signs into bold text and drops the dollar signs. A title equal to TAG_CHECK_PREGNANCY_SHARE acts
 * as a marker: the title is hidden and the body uses smaller, differently coloured text.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyPrepareDialogRsp
import java.util.regex.Pattern

class PregnancyShareAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<PregnancyPrepareDialogRsp.ContextBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_share, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = mList[position]
        bean ?: return
        val tvTitle = holder?.getView<TextView>(R.id.tv_title)
        val tvContent = holder?.getView<TextView>(R.id.tv_content)
        // These are the defaults for normal sections, and only the marker title changes them. Both
        // are applied on every bind, so recycled rows do not keep the marker styling.
        var textSize = 12f
        var textColor = Color.parseColor("#373D52")
        if (TextUtils.isEmpty(bean.title)) {
            tvTitle?.visibility = View.GONE
        } else {
            if (TAG_CHECK_PREGNANCY_SHARE == bean.title) {
                tvTitle?.visibility = View.GONE
                textSize = 11f
                textColor = Color.parseColor("#697387")
            } else {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = bean.title
            }
        }
        tvContent?.setTextColor(textColor)
        tvContent?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        val stringBuffer = StringBuilder()
        // Each line is followed by a newline, so the body always ends with one. A null context
        // gives an empty body.
        bean.context?.forEach {
            stringBuffer.append(it).append("\n")
        }
        val strMsg = stringBuffer.toString()
        setBoldText(tvContent, strMsg)
    }

    private fun setBoldText(tv: TextView?, strMsg: String) {
        // The lazy .*? stops at the next dollar sign, and . does not cross line breaks, so a
        // marker pair must sit on one line.
        val sMacher = Pattern.compile("(\\$).*?(\\$)").matcher(strMsg)
        val builder = SpannableStringBuilder()
        var boldStr: String
        var mixStr = strMsg
        var normalStr: String
        while (sMacher.find()) {
            boldStr = sMacher.group()
            // Each match is searched for in the text that remains, the text before it is copied,
            // and the consumed prefix is removed. Example: "a $b$ c" appends "a " and a bold "b",
            // leaving " c" for the final append.
            val boldStartPosition = mixStr.indexOf(boldStr)
            normalStr = mixStr.substring(0, boldStartPosition)
            builder.append(normalStr)
            val boldText = boldStr.substring(1, boldStr.length - 1)
            val spanStr = SpannableString(boldText)
            spanStr.setSpan(StyleSpan(Typeface.BOLD), 0, boldText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(spanStr)
            mixStr = mixStr.replaceFirst(normalStr + boldStr, "")
        }
        builder.append(mixStr)
        tv?.text = builder
    }

    fun setData(list: MutableList<PregnancyPrepareDialogRsp.ContextBean>?) {
        mList.clear()
        if (list != null) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }
}
