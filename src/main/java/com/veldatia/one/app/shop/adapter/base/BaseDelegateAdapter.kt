/*
 * Gives each vlayout section a fixed item count, one layout resource and one view type, so
 * subclasses only need to bind data. The LayoutHelper passed in is returned as-is to place the
 * section.
 */
package com.veldatia.one.app.shop.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

/**
 * 基础的 DelegateAdapter，按固定布局和数量创建 item
 */
abstract class BaseDelegateAdapter(
        val mContext: Context,
        /**
         * 标记helper type
         */
        val mLayoutHelper: LayoutHelper,
        /**
         * 标记item view layout id
         */
        private val mLayoutId: Int,
        /**
         * 标记当前count，也就是item的数量
         */
        private val mCount: Int,
        val mViewTypeItem: Int) : DelegateAdapter.Adapter<SimpleRcvViewHolder>() {

    /**
     * Every holder inflates the same mLayoutId without attaching it, leaving that to the
     * RecyclerView, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(mContext)
                .inflate(mLayoutId, parent, false))
    }

    /**
     * Fixed at construction, so a different count needs a new adapter.
     */
    override fun getItemCount(): Int {
        return mCount
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        /**
         * 同一个delegateAdapter如果是多个item数量，同一个布局，必须确保同一个viewType
         */
        return mViewTypeItem
    }
}
