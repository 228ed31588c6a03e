/*
 * Shows a HomeCourseLabel's labels as a row of equal-width cells bound to a DiscoverSubVM. Each
 * cell's width is the screen width divided by the label count, so the labels together span the
 * screen.
 */
package com.veldatia.one.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.databinding.ItemHomeCourseLabelBinding
import com.veldatia.one.model.course.HomeCourseLabel
import com.veldatia.one.ui.viewmodel.DiscoverSubVM
import com.belnofen.common_library.utils.ViewUtils
import com.veldatia.one.utils.databinding.BindingHolder

class HomeCourseLabelAdapter(
        private val vm: DiscoverSubVM,
        private val courseLabel: HomeCourseLabel) : RecyclerView.Adapter<BindingHolder<ItemHomeCourseLabelBinding>>() {

    /**
     * Cell width in pixels. It stays 0 until the first bind computes it, and is then reused for
     * every later cell of this adapter.
     */
    private var itemWidth: Int = 0

    override fun onBindViewHolder(holder: BindingHolder<ItemHomeCourseLabelBinding>, position: Int) {
        holder.binding.label = courseLabel.labels[position]
        holder.binding.vm = vm
        // Computed once, from the first bound view's context. With a 1080 px wide screen and 4
        // labels, every cell gets 270 px.
        if (itemWidth == 0) {
            itemWidth = ViewUtils.getScreenWidth(holder.binding.root.context) / courseLabel.labels.size
        }
        // The width is applied on every bind because recycled views can carry another adapter's
        // width. requestLayout makes the new width take effect.
        holder.binding.itemLayout.layoutParams.width = itemWidth
        holder.binding.itemLayout.requestLayout()
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return courseLabel.labels.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<ItemHomeCourseLabelBinding> {
        return BindingHolder<ItemHomeCourseLabelBinding>(
                ItemHomeCourseLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
