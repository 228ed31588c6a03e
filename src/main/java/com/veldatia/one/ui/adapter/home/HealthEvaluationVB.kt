/*
 * Binds one Evaluation into a MultiTypeAdapter row. It sets the item on the data binding and wires
 * both the row and its tvEvaluation view to the same action, which passes item.url and an empty
 * string to BrowserActivity.comeOnBaby.
 */
package com.veldatia.one.ui.adapter.home

import android.text.TextUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.databinding.ItemHomeHealthEvaluationBinding
import com.veldatia.one.utils.databinding.BindingHolderV2
import com.veldatia.one.utils.databinding.ItemBindingViewBinder
import com.belnofen.common_library.model.home.Evaluation

class HealthEvaluationVB : ItemBindingViewBinder<Evaluation, ItemHomeHealthEvaluationBinding>(R.layout.item_home_health_evaluation) {
    override fun onBindViewHolder(holder: BindingHolderV2<out ItemHomeHealthEvaluationBinding>, item: Evaluation) {
        holder.binding.item = item
        // Listeners are set on every bind, so a recycled row drops the previous item's handlers.
        // TextUtils.isEmpty treats null and an empty url alike, and such clicks do nothing.
        holder.itemView.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(item.url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "", item.url)
            }
        }
        holder.binding.tvEvaluation.setOnAvoidMultipleClickListener {
            if (!TextUtils.isEmpty(item.url)) {
                BrowserActivity.comeOnBaby(holder.itemView.context, "", item.url)
            }
        }

    }
}
