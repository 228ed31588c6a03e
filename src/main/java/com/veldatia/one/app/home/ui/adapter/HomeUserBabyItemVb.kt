/*
 * Binds one user or baby avatar in the home avatar row and keeps a single selection across the
 * adapter's items. A tap on an unselected item notifies the listener and calls changePosition.
 * changePosition flips isSelected on the old and new items and asks the adapter to rebind both.
 * onBindViewHolder then draws the selected or unselected look from isSelected. previousPostion is
 * the only record of the current selection, so selection changes need to go through changePosition
 * to keep it in step.
 */
package com.veldatia.one.app.home.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.family.utils.loadHeadPicV
import com.veldatia.one.widgets.IdentityViewV2
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import me.drakeet.multitype.ItemViewBinder

class HomeUserBabyItemVb(
    var mListener: OnBabyListViewItemClickListener? = null
) : ItemViewBinder<HomeViewUserBean, SimpleRcvViewHolder>() {

    /**
     * 上一个选择的 position
     */
    var previousPostion = -1

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_home_view_user, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeViewUserBean) {
        holder.getView<IdentityViewV2>(R.id.img_add_baby).apply {
            loadHeadPicV(item)
        }.also {

            holder.itemView.setOnAvoidMultipleClickListener {
                // A tap on the already selected item is ignored, so the listener only hears about
                // real changes.
                if (previousPostion == holder.layoutPosition)
                    return@setOnAvoidMultipleClickListener
                mListener?.onItemClick(item)
                changePosition(holder.layoutPosition)
            }
            // A null isSelected skips all styling, leaving background, scale and badge as the
            // holder last had them.
            item.isSelected?.let { isSelect ->
                if (isSelect) {
                    it.setBg(true)
                    // A selected avatar grows to 1.15 scale; it is animated with a duration
                    // argument of 800 when the helper allows animation, and set at once otherwise.
                    if (FacadeHomeCurrentRoleHelper.getShowAnimation()) {
                        BHAnimationUtils.scaleBigView(it, 800)
                    } else {
                        it.scaleX = 1.15f
                        it.scaleY = 1.15f
                    }
                    // The identity badge appears only on a selected item of type "user", and only
                    // when the local family list has more than one entry.
                    if (item.type == "user"
                        && ListUtil.getSize(FamilyRoleHelper.getLocalFamilyList()) > 1
                    ) {
                        it.setIdentityImage(R.drawable.icon_select_my)
                    } else {
                        it.hideIdentityImage()
                    }
                } else {
                    it.setBg(false)
                    if (FacadeHomeCurrentRoleHelper.getShowAnimation()) {
                        BHAnimationUtils.scaleSmallView(it, 800)
                    } else {
                        it.scaleX = 1f
                        it.scaleY = 1f
                    }
                    it.hideIdentityImage()
                }
            }
        }
    }

    /**
     * Example: with item 2 selected, changePosition(4) clears item 2 and selects item 4, then
     * refreshes both and stores 4. When previousPostion is -1, only the new position is refreshed.
     * Items of other types are skipped by the type check, and isRefresh = false updates the flags
     * without notifying.
     */
    fun changePosition(position: Int, isRefresh: Boolean = true) {
        if (previousPostion == position) return
        adapter.apply {
            items.forEachIndexed { index, home ->
                if (index == previousPostion && home is HomeViewUserBean) {
                    home.isSelected = false
                }
                if (index == position && home is HomeViewUserBean) {
                    home.isSelected = true
                }
            }
            if (isRefresh) {
                if (previousPostion != -1) {
                    notifyItemChanged(previousPostion)
                }
                notifyItemChanged(position)
            }
        }
        previousPostion = position
    }
}
