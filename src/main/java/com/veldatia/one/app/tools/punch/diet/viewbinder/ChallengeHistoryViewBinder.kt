/*
 * Turns challenge history records into list rows for a MultiType adapter. onCreateViewHolder
 * inflates the row layout. onBindViewHolder then fills in the date and the day count, and styles
 * the status button from the record's state.
 */
package com.veldatia.one.app.tools.punch.diet.viewbinder

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolChallengeHistoryData

import me.drakeet.multitype.ItemViewBinder

class ChallengeHistoryViewBinder : ItemViewBinder<ToolChallengeHistoryData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_challenge_history, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ToolChallengeHistoryData) {
        holder.getView<TextView>(R.id.tv_registration_date).text = item.run_at
        holder.getView<TextView>(R.id.tv_days).text = item.check_days.toString()
        // The view is looked up as nullable with a safe call, so a row without btn_status skips
        // the status styling instead of crashing.
        holder.getView<TextView?>(R.id.btn_status)?.apply {
            // States 0 and 1 both show the yellow in-challenge label. State 2 shows gray "exited"
            // and state 3 shows red "success". Any other value, such as 4 or -1, falls through to
            // gray "failed".
            when {
                item.state == 0 -> {
                    background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.app_icon_yellow)
                    this.text = "挑战中"
                }
                item.state == 1 -> {
                    background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.app_icon_yellow)
                    this.text = "挑战中"
                }
                item.state == 2 -> {
                    background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.app_icon_gray)
                    this.text = "已退出"
                }
                item.state == 3 -> {
                    background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.app_icon_red)
                    this.text = "挑战成功"
                }
                else -> {
                    background = ContextCompat.getDrawable(holder.itemView.context,R.drawable.app_icon_gray)
                    this.text = "挑战失败"
                }
            }
        }
    }
}
