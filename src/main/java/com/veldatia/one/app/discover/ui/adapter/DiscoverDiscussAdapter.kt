/*
 * Shows the discussion topics on the discover search screen as rows with a hash-prefixed title and
 * three rounded thumbnails. setData replaces the whole list and refreshes every row.
 * onBindViewHolder reads the topic at the position, fills the title, and fills the image slots
 * through setImgList and loadImg. A tap records two Sensors events with the topic title and its
 * 1-based row position, then opens the topic screen.
 */
package com.veldatia.one.app.discover.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.entity.DiscoverHotSearchaTopicsResp
import com.veldatia.one.app.discover.entity.DiscoverHotSearchaTopicsResp.DataBean
import com.veldatia.one.app.discover.entity.HotSearchaTopicsImgResp
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity
import com.veldatia.one.app.discover.ui.activity.TopicActivity

class DiscoverDiscussAdapter(private val activity: DiscoverSearchActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mData = ArrayList<DataBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_rv_discover_discuss, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val tvDiscussTitle = holder?.getView<TextView>(R.id.tv_discuss_title)
        val bean = mData[position]

        if (!TextUtils.isEmpty(bean.title)) {
            // Titles get exactly one leading hash: "diet" is shown as "#diet", while "#diet" is
            // kept as is.
            if (bean.title.startsWith("#")) {
                tvDiscussTitle?.setNoEmptyText(bean.title)
            } else {
                tvDiscussTitle?.setNoEmptyText("#${bean.title}")
            }
        }

        setImgList(holder, bean)

        holder?.itemView?.setOnAvoidMultipleClickListener {
            SensorsUtils.toSocietyTopic(activity, "social_search_discuss", bean.title)

            SensorsUtils.app_click_society_search_discuss(
                bean.title,
                (holder.layoutPosition + 1).toString()
            )
            TopicActivity.comeOnBaby(activity, bean.title)
        }
    }

    private fun setImgList(holder: SimpleRcvViewHolder?, data: DataBean) {
        // The items are copied into a mutable list so placeholders can be appended without
        // changing the bean's own items.
        val imgList = data.items.toMutableList()

        // 追加占位数据，保证至少有3张可渲染的图片
        val placeholder = HotSearchaTopicsImgResp("")
        imgList.add(placeholder)
        imgList.add(placeholder)
        imgList.add(placeholder)

        // After three entries are appended the list has at least three elements, so indices 0 to 2
        // are always in range. For example, one real image gives [real, placeholder, placeholder,
        // placeholder], and img_2 and img_3 are bound to placeholder entries.
        if (imgList.size > 2) {
            loadImg(imgList, 0, R.id.img_1, holder)
            loadImg(imgList, 1, R.id.img_2, holder)
            loadImg(imgList, 2, R.id.img_3, holder)
        }
    }

    private fun loadImg(imgList: MutableList<HotSearchaTopicsImgResp>, index: Int, imgId: Int, holder: SimpleRcvViewHolder?) {
        val imgItem = imgList[index]
        ImageLoaderProxy.loadRounded(activity, imgItem.post_photo_url, 6, R.drawable.img_store_placeholder, holder?.getView<ImageView>(imgId))
    }

    fun setData(list: List<DiscoverHotSearchaTopicsResp.DataBean>?) {
        // A null list is ignored and the current rows stay. Any other list, even an empty one,
        // replaces them.
        if (null == list) {
            return
        }
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }
}
