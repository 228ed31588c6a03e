/*
 * Base for one vlayout DelegateAdapter section that inflates a single layout into
 * SimpleRcvViewHolder for a fixed number of items, all sharing one view type and the given
 * LayoutHelper; subclasses supply onBindViewHolder.
 */
package com.veldatia.one.app.shop.ui.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

abstract class BaseDelegateAdapter(val mContext: Context, val mLayoutHelper: LayoutHelper, private val mLayoutId: Int,
                                   private val mCount: Int, val mViewTypeItem: Int)
    : DelegateAdapter.Adapter<SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder = SimpleRcvViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false))

    /**
     * The count is fixed at construction, so showing a different number of items needs a new
     * adapter instance.
     */
    override fun getItemCount(): Int = mCount

    override fun onCreateLayoutHelper(): LayoutHelper = mLayoutHelper


    override fun getItemViewType(position: Int): Int {
        return mViewTypeItem
    }
}
