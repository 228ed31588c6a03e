/*
 * Shows hot discussion topics on the discover search screen. setData replaces the rows, and
 * onBindViewHolder writes the title with a leading "#", fills three thumbnails through setImgList
 * and loadImg, and sets a tap that sends two analytics events before opening the topic screen. The
 * adapter keeps its own copy of the data.
 */
package com.veldatia.one.app.community.ui.adapter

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
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity
import com.veldatia.one.app.discover.ui.activity.TopicActivity
import com.veldatia.one.app.community.ui.model.DiscoverHotSearchaTopicsResp
import com.veldatia.one.app.community.ui.model.HotSearchaTopicsImgResp

/**
 * 功能：社区发现页 热门话题讨论
 */
class DiscoverDiscussAdapter(private val activity: DiscoverSearchActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Changed only by setData, which copies the given list into it.
     */
    private val mData = mutableListOf<DiscoverHotSearchaTopicsResp.DataBean>()


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_item_rv_discover_discuss, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val tvTitle = holder?.getView(R.id.tv_discuss_title) as TextView?
        val data = mData[position]
        tvTitle?.also {
            if (!TextUtils.isEmpty(data.title)) {
                // The "#" is added only when missing: "diet" shows as "#diet", while "#diet" stays
                // as it is.
                if (data.title.startsWith("#")) {
                    it.setNoEmptyText(data.title)
                } else {
                    it.setNoEmptyText("#" + data.title)

                }
            }
        }
        setImgList(holder, data)

        holder?.itemView?.setOnAvoidMultipleClickListener {
            SensorsUtils.toSocietyTopic(activity, "social_search_discuss", data.title)
            // The reported position starts at 1, so the first row sends "1".
            SensorsUtils.app_click_society_search_discuss(data.title, (holder.layoutPosition + 1).toString())
            TopicActivity.comeOnBaby(activity, data.title)

        }
    }

    private fun setImgList(holder: SimpleRcvViewHolder?, data: DiscoverHotSearchaTopicsResp.DataBean) {
        // toMutableList works on a copy, so the padding added below never changes data.items.
        val imgList = data.items.toMutableList()
        //此处处理由于后台提供的图片数量不够 指定列表数量 让热门话题项的图片整齐
        val bean = HotSearchaTopicsImgResp("")
        // The blanks are appended to a copy of data.items on each bind. The list therefore always
        // holds at least three entries, and slots beyond the real pictures get an empty url.
        imgList.add(bean)
        imgList.add(bean)
        imgList.add(bean)
        if (imgList.size > 2) {
            loadImg(imgList, 0, R.id.img_1, holder)
            loadImg(imgList, 1, R.id.img_2, holder)
            loadImg(imgList, 2, R.id.img_3, holder)
        }
    }


    /**
     * Loads the entry at index into the view with id img, using 6 as the corner radius and
     * icon_default_back as the placeholder. For a topic with one picture, index 0 is real and
     * indexes 1 and 2 are padding.
     */
    private fun loadImg(imgList: MutableList<HotSearchaTopicsImgResp>, index: Int, img: Int, holder: SimpleRcvViewHolder?) {
        val item = imgList[index]
        ImageLoaderProxy.loadRounded(activity, item.post_photo_url, 6, R.drawable.icon_default_back, holder?.getView(img) as ImageView?)
    }


    /**
     * A null list is ignored and the current rows stay; an empty list clears them all.
     */
    fun setData(list: MutableList<DiscoverHotSearchaTopicsResp.DataBean>?) {
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

}
