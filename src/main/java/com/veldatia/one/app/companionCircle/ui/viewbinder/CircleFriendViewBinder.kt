/*
 * Binds each circle member into an item_circle_friends row showing the avatar and nickname; the
 * circle master's row also shows a label and a dot, whose visibility comes from UserRepositoryV2.
 * Tapping a row at adapter position 0 clears that dot. If a popup has been assigned, the tap then
 * configures the popup with the member id and toggles it, anchored to the avatar.
 */
package com.veldatia.one.app.companionCircle.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.ui.widget.PersonalInformationPopupWindow
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.companionCircle.FriendsMember
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class CircleFriendViewBinder : ItemViewBinder<FriendsMember, SimpleRcvViewHolder>() {
    /**
     * Assigned from outside, like isCycleOwner below; while it is null, taps can still clear the
     * dot but open no popup.
     */
    var personalInformationPopupWindow: PersonalInformationPopupWindow? = null

    //圈子的主人
    var isCycleOwner: Boolean = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_circle_friends, parent, false))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FriendsMember) {
        val img = holder.getView<CircleImageView>(R.id.img_avatar)
        val tvCircleLord = holder.getView<TextView>(R.id.tv_circle_lord)
        val point = holder.getView<View>(R.id.point)
        val tvNickName = holder.getView<TextView>(R.id.tv_nickname)
        ImageLoaderProxy.load(item.avatar_url, R.drawable.img_default_avatar, img)
        tvNickName.setNoEmptyText(item.nickname)
        if (item.is_master) {
            tvCircleLord.visibility = View.VISIBLE
            // The dot appears only on the master row, and only while the repository flag says it
            // has not been hidden.
            point.visibility = if (UserRepositoryV2.isVisibleCircleAvatarPoint()) View.VISIBLE else View.GONE
        } else {
            tvCircleLord.visibility = View.GONE
            point.visibility = View.GONE
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            // The position is read at click time rather than bind time. Tapping the first row
            // hides the dot in the view and also persists that through hideCircleAvatarPoint.
            if (holder.adapterPosition == 0) {
                point.visibility = View.GONE
                UserRepositoryV2.hideCircleAvatarPoint()
            }
            // 菜单只对圈主且非第一项开放
            personalInformationPopupWindow?.let {
                val isOpenMenu = holder.adapterPosition != 0 && isCycleOwner
                // If configInformation returns null, the safe call skips toggle; the popup is
                // sized from the avatar's width and height at click time.
                it.configInformation(isOpenMenu, item.id)?.toggle(img, img.width, img.height)
            }
        }
    }

}
