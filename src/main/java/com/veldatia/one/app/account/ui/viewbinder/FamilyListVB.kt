/*
 * Draws family members as avatar rows and highlights the one at a remembered adapter position. The
 * highlighted row is scaled up and its name is shown in bold. A tap on another row stores that
 * row's position and sets onTouch, then reports the member's id and role to the listener. This
 * binder does not redraw rows itself, so the new styling appears only when rows are bound again.
 * reset() returns to the first row with no lift.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.viewbinder.callback.IFamilyClickListener
import com.veldatia.one.app.family.utils.familyHeader
import com.veldatia.one.widgets.IdentityViewV2
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.utils.ViewUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * 宝宝营养计划切换孩子
 */
class FamilyListVB : ItemViewBinder<FamilyRoleBean, SimpleRcvViewHolder>() {

    /**
     * Adapter index of the highlighted row. It starts at 0, so the first row is highlighted until
     * a tap or reset changes it.
     */
    private var position = 0

    /**
     * Becomes true after the first user tap. From then on the highlighted avatar is lifted by
     * 1.5dp instead of resting at 0.
     */
    private var onTouch = false

    private var listener: IFamilyClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_family, parent, false)
        return SimpleRcvViewHolder(view)
    }

    fun setBabyNutrientClickListener(listener: IFamilyClickListener?) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FamilyRoleBean) {
        val identify = holder.getView<IdentityViewV2>(R.id.civ_avatar)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        identify.familyHeader(item)

        // Example: the highlighted avatar is scaled to 1.15 with a translationY of -1.5dp after a
        // tap, or 0 before one. Other avatars stay at 1.0 and are shifted down 2dp.
        if (position == holder.adapterPosition) {
            identify.scaleX = 1.15f
            identify.scaleY = 1.15f
            tvName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.common_color_373D52
                )
            )
            tvName.paint.isFakeBoldText = true
            if (onTouch) {
                identify.translationY = ViewUtils.dip2px(-1.5f).toFloat()
            } else {
                identify.translationY = 0f
            }
        } else {
            identify.scaleX = 1.0f
            identify.scaleY = 1.0f
            identify.translationY = ViewUtils.dip2px(2f).toFloat()

            tvName.setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.common_color_A8ACBC
                )
            )
            tvName.paint.isFakeBoldText = false
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            // Tapping the row that is already highlighted does nothing, so the listener is not
            // called twice for one choice.
            if (position != holder.adapterPosition) {
                position = holder.adapterPosition
                onTouch = true
                listener?.click(position, item.id.toString(), item.role_type)
            }
        }
        tvName.text = item.name
    }

    /**
     * 重置记录的角色位置状态
     */
    fun reset() {
        position = 0
        onTouch = false
    }
}
