/*
 * Shows recommended users as a horizontally scrolling row inside a multitype list, with a follow
 * button and an avatar link for each user. The outer binder inflates a container holding a
 * RecyclerView, and on each bind it installs a horizontal LinearLayoutManager and a new
 * RecommendUserAdapter over the item's list. The adapter fills each cell with avatar, VIP and
 * identity badges, nickname and tag. Its follow button calls the friendship API and, when the call
 * succeeds, flips the user's following flag in place. Because the HotRecommendUser objects are
 * shared, that flag carries over to later binds.
 */
package com.veldatia.one.status.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.veldatia.one.datalayer.database.UserRepository
import com.belnofen.common_library.net.StatusApi
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.utils.IdentityUtils
import com.veldatia.one.widgets.IdentityView
import com.belnofen.common_library.model.account.HotRecommendUser
import com.belnofen.common_library.model.account.HotRecommendUserList
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.ItemViewBinder

import org.json.JSONObject

/**
 * 推荐用户
 */
class RecommendUserViewBinder : ItemViewBinder<HotRecommendUserList, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_recommend_user, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HotRecommendUserList) {
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_recommend_user)
        // Both the layout manager and the adapter are replaced on every bind, so the inner row is
        // always built from item.list as it stands at bind time.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = RecommendUserAdapter(item.list)
    }

    /**
     * The list is used directly and its elements are changed in place through the following field,
     * so changes show up wherever the same user objects are bound.
     */
    class RecommendUserAdapter(val list: List<HotRecommendUser>) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

        override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
            // Under this adapter signature the holder is nullable, and a null holder binds
            // nothing.
            holder?.let {
                val user = list[position]
                val identityView = holder.getView<IdentityView>(R.id.identity_view)
                val name = holder.getView<TextView>(R.id.tv_name)
                val introduce = holder.getView<TextView>(R.id.tv_introduce)
                val focus = holder.getView<TextView>(R.id.tv_focus)

                identityView.avatarIv.load(user.avatar_url, placeHolder = R.drawable.img_default_avatar)
                IdentityUtils.setEasyVipStatus(user.is_vip, identityView)
                IdentityUtils.setIdentity(false, identityView, user.avatarTagResource)
                name.text = user.nickname.emptyProcess()
                introduce.text = user.tag.emptyProcess()

                // Text and selected state both come from the same flag, so the label and the
                // view's selected look always match.
                focus.text = if (user.following) "已关注" else "关注"
                focus.isSelected = user.following
                focus.setOnAvoidMultipleClickListener {
                    // The analytics event is sent on every tap before the request, for follow and
                    // unfollow alike, whether or not the request succeeds.
                    MobclickAgent.onEvent(it.context, "click_add_recommended_friend")
                    // The current flag picks the action: a followed user is unfollowed through
                    // deleteFriendships, and anyone else is followed through createFriendships.
                    if (user.following) {
                        StatusApi.deleteFriendships(it.context, user.user_id.toInt(), object : JsonCallback() {
                            override fun ok(`object`: JSONObject) {
                                super.ok(`object`)
                                // By the time the response arrives the holder may have been
                                // recycled for another user, or detached, in which case
                                // adapterPosition is -1 and getOrNull returns null. Views are
                                // touched only when this holder still shows this exact user
                                // object.
                                if (list.getOrNull(holder.adapterPosition) === user) {
                                    focus.text = "关注"
                                    focus.isSelected = false
                                }
                                // The model is updated even when the views are not, so the next
                                // bind of this user shows the new state.
                                user.following = false
                            }
                        })
                    } else {
                        StatusApi.createFriendships(it.context, user.user_id.toInt(), object : JsonCallback() {
                            override fun ok(`object`: JSONObject) {
                                super.ok(`object`)
                                if (list.getOrNull(holder.adapterPosition) === user) {
                                    focus.text = "已关注"
                                    focus.isSelected = true
                                }
                                user.following = true

                            }
                        })
                    }
                }

                identityView.setOnAvoidMultipleClickListener {
                    // If the nickname equals the stored user's user_name, the tap opens the
                    // current user's own timeline route instead of the public user timeline.
                    if (user.nickname == UserRepository.getUser().user_name) {
                        AccountRouter.toMyTimelineActivity()
                    } else {
                        UserTimelineActivity.start(identityView.context, user.nickname)
                    }
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
            return SimpleRcvViewHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.item_recommend_friend, parent, false))
        }

        override fun getItemCount(): Int = list.size

    }
}
