/*
 * Binds one article search result into a list row: onCreateViewHolder inflates the article layout,
 * and onBindViewHolder, called by the multitype adapter for each KnowledgeSearchArtItemResp, loads
 * the preview picture with white as placeholder, shows the title and read count, and opens the
 * link in the in-app browser on tap.
 */
package com.veldatia.one.app.community.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.community.ui.model.KnowledgeSearchArtItemResp
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.ItemViewBinder

class CourseSearchArticleVB : ItemViewBinder<KnowledgeSearchArtItemResp, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_item_course_search_article, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: KnowledgeSearchArtItemResp) {

        val iv = holder.getView(R.id.img) as ImageView

        ImageLoaderProxy.load(iv.context, data.preview_pic_url, R.color.white, iv)

        val tv = holder.getView(R.id.tv_title) as TextView
        tv.text = data.title

        val tvReadNum = holder.getView(R.id.tv_read_num) as TextView
        // The count is shown as its plain number, so 1200 reads "1200".
        tvReadNum.text = data.click_count.toString()

        // The listener is set again on every bind, so a recycled row opens the link of the item it
        // now shows.
        holder.itemView.setOnClickListener {
            // TextUtils.isEmpty is true for null or "", so a row without a link ignores taps and
            // sends no analytics event.
            if (!TextUtils.isEmpty(data.link_url)) {
                MobclickAgent.onEvent(holder.itemView.context, "click_knowledge_detail")
                BrowserActivity.comeOnBaby(holder.itemView.context, data.title,
                        data.link_url)
            }
        }
    }
}
