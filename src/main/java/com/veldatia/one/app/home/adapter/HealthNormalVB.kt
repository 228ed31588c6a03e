/*
 * Binds HealthModel rows in the plain list layout and reshapes each row by the status value.
 * NORMAL rows are 76dp tall, show the tip text and give the checkbox no space. Any other status
 * gives 52dp rows, hides the tip and keeps the checkbox's space while leaving it invisible.
 */
package com.veldatia.one.app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.home.HealthModel
import me.drakeet.multitype.ItemViewBinder

class HealthNormalVB : ItemViewBinder<HealthModel, SimpleRcvViewHolder>() {
    /**
     * Read only during binding, so rows already on screen keep their old layout until the adapter
     * rebinds them.
     */
    var status = HealthServiceVB.NORMAL

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_health_service_manager_normal, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HealthModel) {
        holder.getView<CheckBox>(R.id.checkbox)?.visibility =
                if (status == HealthServiceVB.NORMAL) View.GONE else View.INVISIBLE
        val constraintLayout: View = holder.getView(R.id.constraint_layout)
        val layoutParams = constraintLayout.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = if (status == HealthServiceVB.NORMAL)
            76f.dp2px()
        else
            52f.dp2px()

        // Reassigning layoutParams makes the view request a new layout with the changed height;
        // editing the fields alone does not.
        constraintLayout.layoutParams = layoutParams

        holder.getView<TextView>(R.id.tv_tool_name)?.text = item.item_name
        holder.getView<TextView>(R.id.tv_tips)?.text = item.gray_doc
        holder.getView<TextView>(R.id.tv_tips)?.setVisible(status == HealthServiceVB.NORMAL)
    }
}
