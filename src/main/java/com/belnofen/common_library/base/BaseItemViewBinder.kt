/*
 * A MultiType item binder whose item views use data binding. onCreateViewHolder inflates
 * getLayoutId into a binding and wraps it in a BaseDataBindViewHolder. onBindViewHolder casts that
 * binding to V and passes it, with the item and a clamped position, to bindData. Clicks go to the
 * Sensors auto-track helper.
 */
package com.belnofen.common_library.base

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.drakeet.multitype.ItemViewBinder

/**
 *@Package:        com.belnofen.common_library.base
 *@ClassName:      BaseItemViewBinder
 */
abstract class BaseItemViewBinder<V : ViewDataBinding, T> : ItemViewBinder<T, BaseDataBindViewHolder>(),
    View.OnClickListener {
    /**
     * Set from the parent's context each time a view holder is created, and null until the first
     * one.
     */
    open var mContext: Context? = null
    /**
     * Overwritten on every bind, so it always holds the most recently bound holder.
     */
    lateinit var holder: BaseDataBindViewHolder

    override fun onBindViewHolder(holder: BaseDataBindViewHolder, data: T) {
        this.holder = holder
        val dataBinding: ViewDataBinding? = holder.dataBinding
        // Unchecked cast: the layout from getLayoutId must produce a binding of type V.
        bindData(dataBinding as V, data, getSafePosition(holder))
    }

    abstract fun bindData(binding: V, data: T, pos: Int)

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // An override keeps this tracking only if it calls super.onClick.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDataBindViewHolder {
        mContext = parent.context
        val inflate = DataBindingUtil.inflate<V>(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        return BaseDataBindViewHolder(inflate as ViewDataBinding)
    }

    private fun getSafePosition(viewHolder: RecyclerView.ViewHolder): Int {
        val position = getPosition(viewHolder)
        // A negative position, such as -1 for a holder no longer in the adapter, becomes 0.
        return if (position < 0) 0 else position
    }
}
