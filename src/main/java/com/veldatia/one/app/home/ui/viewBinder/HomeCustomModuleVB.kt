/*
 * Shows one home card per HomeCardItemV2.Data as a row with a switch, an icon and a name, for use
 * in a multitype list adapter. The rows are built by onCreateViewHolder and filled by
 * onBindViewHolder. The item's isVisible flag is the shared state: binding reads it to set the
 * switch, icon and text colour. Flipping the switch writes the flag back into the same item and
 * restyles the row at once. The row therefore keeps its look when it scrolls away and is bound
 * again.
 */
package com.veldatia.one.app.home.ui.viewBinder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.home.util.CardIconUtils
import com.veldatia.one.model.home.HomeCardItemV2
import me.drakeet.multitype.ItemViewBinder

class HomeCustomModuleVB : ItemViewBinder<HomeCardItemV2.Data, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
            inflater: LayoutInflater, parent: ViewGroup
    ): SimpleRcvViewHolder {
        // Inflates with attachToRoot false because the RecyclerView adds the row to its parent
        // itself.
        return SimpleRcvViewHolder(
                inflater.inflate(
                        R.layout.item_home_custom_v2, parent, false
                )
        )
    }

    /**
     * Bound rows are recycled, so every view state is set here again for each item, including the
     * switch listener.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeCardItemV2.Data) {
        // The old listener is removed first because setting isChecked fires it when the state
        // changes. Without this, the listener from the item this recycled row last showed would
        // write the new value into that other item.
        holder.getView<SwitchCompat>(R.id.switch_button).setOnCheckedChangeListener(null)
        holder.getView<SwitchCompat>(R.id.switch_button).isChecked = item.isVisible

        // The listener captures this item and holder, so it must be set again on every bind. It is
        // added only after isChecked is set, so binding does not trigger it.
        holder.getView<SwitchCompat>(R.id.switch_button)
                .setOnCheckedChangeListener { buttonView, isChecked ->
                    item.isVisible = isChecked
                    // For example, turning off a "sleep_record" card swaps in the sleep icon's
                    // unenable drawable and greys the name to color_A8ACBC.
                    holder.getView<ImageView>(R.id.img_icon).setImageResource(
                            if (item.isVisible) {
                                CardIconUtils.getEnableCardIcon(
                                        item.code
                                )
                            } else CardIconUtils.getUnEnableCardIcon(
                                    item.code
                            )
                    )
                    holder.getView<TextView>(R.id.tv_name).setTextColor(
                            if (item.isVisible)
                                ContextCompat.getColor(
                                        holder.itemView.context, R.color.color_373D52
                                )
                            else
                                ContextCompat.getColor(
                                        holder.itemView.context, R.color.color_A8ACBC
                                )
                    )
                }
        // This repeats the listener's styling so a freshly bound row matches isVisible without
        // waiting for a toggle.
        holder.getView<ImageView>(R.id.img_icon).setImageResource(
                if (item.isVisible) {
                    CardIconUtils.getEnableCardIcon(
                            item.code
                    )
                } else CardIconUtils.getUnEnableCardIcon(
                        item.code
                )
        )
        holder.getView<TextView>(R.id.tv_name).setTextColor(
                if (item.isVisible)
                    ContextCompat.getColor(
                            holder.itemView.context, R.color.color_373D52
                    )
                else
                    ContextCompat.getColor(
                            holder.itemView.context, R.color.color_A8ACBC
                    )
        )
        // The name is set after the colour, but the two are independent; order does not matter
        // here.
        TextUtil.safeSetText(holder.getView<TextView>(R.id.tv_name), item.name)
    }
}
