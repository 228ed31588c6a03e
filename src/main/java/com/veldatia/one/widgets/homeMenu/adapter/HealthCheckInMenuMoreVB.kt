/*
 * Binds a fixed tile at the end of a multitype list, ignoring the String item it receives. Each
 * bind sets the tile width to a quarter of the screen width less 8 dp on each side, shows the
 * "more" icon, and hides the checkbox and label. Tapping the tile shows a toast if the current
 * user is blocked and otherwise starts HealthPunchListActivity.
 */
package com.veldatia.one.widgets.homeMenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchListActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.utils.ViewUtils
import kotlin.TypeCastException
import me.drakeet.multitype.ItemViewBinder

class HealthCheckInMenuMoreVB : ItemViewBinder<String, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // Inflating with the parent and attachToRoot false gives the root layout params, which the
        // bind step needs.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_health_checkin_menu, parent, false)
        return SimpleRcvViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        holder.getView<View>(com.belnofen.baby_library.R.id.constraint_layout).apply {
            // Throws if the view has no layout params.
            val layoutParams = layoutParams ?: throw  TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            // Example: a 1080 px screen where dip2px(8f) returns 24 gives (1080 − 48) / 4 = 258 px
            // per tile.
            layoutParams.width = ((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(8f) * 2) / 4f).toInt()
            this.layoutParams = layoutParams
        }
        holder.getView<ImageView>(R.id.img).setImageResource(R.drawable.entrance_btn_more)
        // INVISIBLE hides the views but keeps their space, unlike GONE.
        holder.getView<CheckBox>(R.id.img_checked).visibility = View.INVISIBLE
        holder.getView<TextView>(R.id.text).visibility = View.INVISIBLE
        holder.itemView?.setOnClickListener {
            // The blocked flag is checked at tap time, not at bind time, so a change takes effect
            // without rebinding.
            if (UserRepository.getUser().blocked) {
                BHToastUtil.show(holder.itemView.context.getString(R.string.user_blocked))
                return@setOnClickListener
            }
            HealthPunchListActivity.start(it.context)
        }
    }
}
