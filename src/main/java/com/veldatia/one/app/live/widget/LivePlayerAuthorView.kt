/*
 * Shows a live room's name, viewer count, avatar and a follow button, and toggles following
 * through the activity-scoped LiveViewModel. setData fills the views and, on its first call, looks
 * up the view model and starts observing follow and unfollow results. A click on the button calls
 * followRoom or unfollowRoom depending on the current state, and the button only changes once a
 * result arrives through those observers. setMsgData later refreshes the viewer count from room
 * messages.
 */
package com.veldatia.one.app.live.widget

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.veldatia.core.util.extensionfunc.formatD
import com.veldatia.core.util.extensionfunc.getColor
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveRoomDataEntity
import com.veldatia.one.app.live.entity.LiveRoomMsgEntity
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.InclueLivePlayerAuthorBinding

class LivePlayerAuthorView : FrameLayout, View.OnClickListener {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Stays null until setData runs with a FragmentActivity context; while it is null, follow
     * clicks do nothing.
     */
    private var mVm: LiveViewModel? = null
    lateinit var binding: InclueLivePlayerAuthorBinding
    private fun initView(context: Context) {
        // Inflated without a parent, then attached as a child of this FrameLayout.
        binding = InclueLivePlayerAuthorBinding.inflate(LayoutInflater.from(context))
        this.addView(binding.root)
    }

    /**
     * Mirrors the last status passed to handleFollowStatus and decides whether a click follows or
     * unfollows.
     */
    private var isFollow = false
    override fun onClick(v: View?) {
        if (!v.isValid()) return
        when (v?.id) {
            R.id.btnFollow -> {
                if (isFollow) {
                    mVm?.unfollowRoom()
                } else {
                    mVm?.followRoom()
                }
            }
            else -> {
            }
        }
    }

    fun setData(liveRoomDataEntity: LiveRoomDataEntity) {
        binding.click = this
        initObserve()
        binding.tvName.text = liveRoomDataEntity.room_name

        binding.tvNumber.text = R.string.live_views_number.formatD(
            liveRoomDataEntity.users_count
        )
        binding.ivAnchor.load(
            liveRoomDataEntity.head_icon,
            context,
            R.drawable.img_default_avatar,
            isCircle = true
        )
        handleFollowStatus(liveRoomDataEntity.is_follow)
    }

    private fun initObserve() {
        // The null check keeps repeated setData calls from registering the observers again; a
        // context that is not a FragmentActivity leaves the view without follow handling.
        if (mVm == null && context is FragmentActivity) {
            mVm = ViewModelProviders.of(context as FragmentActivity).get(LiveViewModel::class.java)
            // A missing status is treated as success; only an explicit false is ignored
            mVm?.followData?.observe(context as FragmentActivity) {
                if (it != null && it.status != false) handleFollowStatus(true)
            }
            mVm?.unfollowData?.observe(context as FragmentActivity) {
                if (it != null && it.status != false) handleFollowStatus(false)
            }
        }
    }

    fun setMsgData(msgEntity: LiveRoomMsgEntity) {
        // Messages without a count leave the displayed number unchanged.
        msgEntity.users_count?.let {
            binding.tvNumber.text = R.string.live_views_number.formatD(
                it
            )
        }
    }

    private fun handleFollowStatus(isFollow: Boolean) {
        this.isFollow = isFollow
        // The label switches between the followed and follow texts.
        binding.btnFollow.text = if (isFollow) "已关注" else "关注"
        binding.btnFollow.setVisible()
        if (isFollow) {
            // The followed state draws a solid fill instead of the gradient used when not
            // following.
            binding.btnFollow.setShapeGradientAngle(-1)
                .setShapeSolidColor(getColor(R.color.common_color_A8ACBC))
                .setUseShape()
        } else {
            binding.btnFollow.setShapeGradientAngle(315)
                .setShapeGradientStartColor(getColor(R.color.color_7FE8DE))
                .setShapeGradientEndColor(getColor(R.color.common_color_00C4B3))
                .setUseShape()
        }
    }
}
