/*
 * Binds a fixed list of week-detail entries into rows, each with an optional small heading and a
 * block of text lines. The list is set at construction and not replaced afterwards, so showing new
 * data needs a new adapter, which the week card adapter creates on each bind.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyWeekDetailBean

class PregnancyWeekContentItemAdapter(val list: List<PregnancyWeekDetailBean>) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_pregnancy_week_detail_content, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean: PregnancyWeekDetailBean = list[position]
        val tvTitleSmall = holder?.getView<TextView>(R.id.tv_title_small)
        // An empty or null small title hides the heading instead of leaving a blank line; the else
        // branch restores visibility because a recycled row may have been hidden.
        if (TextUtils.isEmpty(bean.small_title)) {
            tvTitleSmall?.visibility = View.GONE
        } else {
            tvTitleSmall?.visibility = View.VISIBLE
            tvTitleSmall?.text = bean.small_title
        }

        // Each content string gets its own trailing newline, so ["a","b"] shows as "a\nb\n"; a
        // null content list gives empty text.
        val sb = StringBuilder()
        for (str in bean.content ?: emptyList()) {
            sb.append("$str\n")
        }
        holder?.getView<TextView>(com.veldatia.core.R.id.tv_content)?.text = sb.toString()
    }
}
