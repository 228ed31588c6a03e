/*
 * Shows a horizontal strip of recommended users inside one list item, where each entry has an
 * avatar with VIP and identity badges, a nickname, a tag line and a follow toggle. The outer
 * binder only installs a new RecommendUserAdapter over the item's list on each bind, and all
 * per-user work happens in the adapter. Tapping the toggle calls StatusApi to unfollow or follow
 * depending on user.following, and the success callback flips that flag on the shared
 * HotRecommendUser object so the state survives rebinding. Tapping the avatar opens either the
 * current user's own timeline or another user's timeline.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.veldatia.one.utils.IdentityUtils
import com.veldatia.one.widgets.IdentityView
import com.belnofen.common_library.account.clickPermissionValidationV2
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.account.HotRecommendUser
import com.belnofen.common_library.model.account.HotRecommendUserList
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.ItemViewBinder
import org.json.JSONObject

class RecommendUserViewBinder : ItemViewBinder<HotRecommendUserList, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(
                R.layout.item_recommend_user,
                parent,
                false
            )
        )
    }

    /**
     * A new adapter per bind means a recycled row never shows the previous item's users.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HotRecommendUserList) {
        holder.getView<RecyclerView>(R.id.recyclerView).apply {
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutManager = linearLayoutManager
            adapter = RecommendUserAdapter(item.list)
        }
    }

    /**
     * Holds the list by reference and changes each user's following flag in place, so follow
     * actions alter the list it was given.
     */
    class RecommendUserAdapter(val list: List<HotRecommendUser>) :
        RecyclerView.Adapter<SimpleRcvViewHolder>() {
        override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
            holder?.apply {
                val user = list[position]
                val userView = getView<IdentityView>(R.id.iv_user)
                val userNameTv = getView<TextView>(R.id.tv_user_name)
                val introduceTv = getView<TextView>(R.id.tv_introduce)
                val focusTv = getView<TextView>(R.id.tv_focus)
                //头像
                userView.avatarIv.load(
                    user.avatar_url,
                    placeHolder = R.drawable.img_default_avatar
                )
                //共用的身份标志view
                IdentityUtils.setEasyVipStatus(user.is_vip, userView)
                IdentityUtils.setIdentity(
                    false,
                    userView,
                    user.getAvatarTagResource()
                )
                //用户名
                userNameTv.text = user.nickname.emptyProcess()
                //简介
                introduceTv.text = user.tag.emptyProcess()
                //是否已关注
                focusTv.text = if (user.following) "已关注" else "关注"
                // isSelected is set from following on every bind and every successful toggle, so
                // the selected state always agrees with the text shown.
                focusTv.isSelected = user.following
                focusTv.setOnAvoidMultipleClickListener {
                    // Nothing is sent and no analytics event is recorded unless
                    // clickPermissionValidationV2 returns true.
                    if (clickPermissionValidationV2()) {
                        MobclickAgent.onEvent(it.context, "click_add_recommended_friend")
                        // The branch is chosen from the flag at tap time: a followed user is
                        // unfollowed through deleteFriendships, otherwise followed through
                        // createFriendships, and user_id is converted with toInt for both calls.
                        if (user.following) {
                            StatusApi.deleteFriendships(it.context,
                                user.user_id.toInt(),
                                object : OkHttpCallback() {
                                    override fun ok(`object`: JSONObject) {
                                        super.ok(`object`)
                                        focusTv.let {
                                            // The callback may arrive after this holder has been
                                            // recycled for another user. So the text and selected
                                            // state change only if the holder's current
                                            // adapterPosition still maps to this same user object;
                                            // getOrNull yields null for NO_POSITION (-1), which
                                            // skips the update.
                                            if (list.getOrNull(this@apply.adapterPosition) === user) {
                                                it.text = "关注"
                                                it.isSelected = false
                                            }
                                            // The flag is updated even when the view is not, so
                                            // the next bind of this user shows the new state.
                                            user.following = false
                                        }
                                    }
                                })
                        } else {
                            StatusApi.createFriendships(it.context,
                                user.user_id.toInt(),
                                object : OkHttpCallback() {
                                    override fun ok(`object`: JSONObject) {
                                        super.ok(`object`)
                                        focusTv.let {
                                            if (list.getOrNull(this@apply.adapterPosition) === user) {
                                                it.text = "已关注"
                                                it.isSelected = true
                                            }
                                            // As in the unfollow path, the flag is set regardless
                                            // of which row the holder now shows.
                                            user.following = true
                                        }
                                    }
                                })
                        }
                    }
                }
                userView.setOnAvoidMultipleClickListener {
                    // Own-profile detection compares the recommended user's nickname with the
                    // stored user_name rather than comparing ids.
                    if (user.nickname == UserRepository.getUser().user_name) {
                        AccountRouter.toMyTimelineActivity()
                    } else {
                        UserTimelineActivity.start(userView.context,
                            user.nickname
                        )
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
            return SimpleRcvViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_recommend_friend, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}
