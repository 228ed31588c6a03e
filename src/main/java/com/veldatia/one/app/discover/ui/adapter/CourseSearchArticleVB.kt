/*
 * Renders one article hit in a search result list as a multitype row. The view holder inflates the
 * article layout, and each bind fills the image, title and read count from the response item and
 * sets a new click listener. A click opens the item's link in the in-app browser and logs an Umeng
 * event only when link_url is non-empty. The Sensors click call runs on every click.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.discover.entity.KnowledgeSearchArtItemResp
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.ItemViewBinder

class CourseSearchArticleVB : ItemViewBinder<KnowledgeSearchArtItemResp, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val root = inflater.inflate(R.layout.layout_item_course_search_article, parent, false)
        return SimpleRcvViewHolder(root)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, data: KnowledgeSearchArtItemResp) {
        val img = holder.getView<ImageView>(R.id.img)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tvReadNum = holder.getView<TextView>(R.id.tv_read_num)
        ImageLoaderProxy.load(img.context, data.preview_pic_url, R.color.white, img)
        tvTitle.text = data.title
        // click_count is turned into a string so the count shows as digits, e.g. 1200 becomes
        // "1200".
        tvReadNum.text = data.click_count.toString()
        // A new listener is set on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(data.link_url)) {
                MobclickAgent.onEvent(holder.itemView.context, "click_knowledge_detail")
                BrowserActivity.comeOnBaby(holder.itemView.context, data.title, data.link_url)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
    }
}
