/*
 * Backs a screen of recommended users. load fetches recommendations, turns each one into a
 * DiscoverFriend row with up to three post previews, and replaces the observable list. Taps on
 * avatars, posts and rows reach the view as one-shot events. Follow and unfollow requests go
 * straight to the API and, on success, update the row's follow flag. isAllFocus sums up those
 * flags: it is cleared on each reload, recomputed after a single follow change, and set after a
 * bulk follow.
 */
package com.veldatia.one.ui.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import com.veldatia.core.app.AppManager
import com.belnofen.common_library.account.clickPermissionValidationV2
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.other.DiscoverFriend
import com.belnofen.common_library.model.other.Dynamic
import com.belnofen.common_library.model.other.RecommendUser
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.belnofen.common_library.net.StatusRepository
import org.json.JSONArray
import org.json.JSONObject
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

class DiscoverFriendVM : BaseVM() {

    /**
     * True only while every row in list is followed; load, updateAllFocusStatus and clickFocusAll
     * keep it in step.
     */
    val isAllFocus = ObservableBoolean(false)
    val list = ObservableArrayList<DiscoverFriend>()

    val clickIconEvent = SingleLiveEvent<Long>()
    val clickDynamicEvent = SingleLiveEvent<Long>()
    val clickItemFocusEvent = SingleLiveEvent<Int>()
    val clickAllFocusEvent = SingleLiveEvent<Unit>()

    override fun onFirstLoad() {
        super.onFirstLoad()
        load()
    }

    override fun onRefresh() {
        super.onRefresh()
        load()
    }

    @SuppressLint("CheckResult")
    fun load() {
        // Runs on first load and on refresh. Both the success and error paths reset the load
        // status, and the subscription is handed to addDispose.
        addDispose(StatusRepository
            .listRecommendUser()
            .map(this::flatData)
            .subscribe({
                resetLoadStatus()
                isEmpty.value = it.isEmpty()
                // The flag is cleared before the rows are swapped, so an all-followed state from
                // the previous list is not carried over to the new one.
                isAllFocus.set(false)
                list.clear()
                list.addAll(it)
            }, {
                resetLoadStatus()
            }))
    }

    /**
     * Pads each user's hot posts to exactly three Dynamic slots. A user with one post gets it in
     * the first slot and empty Dynamic() objects in the other two; a null or empty hot_posts gives
     * three empty slots. Posts beyond the third are dropped.
     */
    private fun flatData(list: List<RecommendUser>): MutableList<DiscoverFriend> {
        val result = mutableListOf<DiscoverFriend>()
        list.forEach {
            val dynamic1 = if (it.hot_posts != null && it.hot_posts.size >= 1) {
                Dynamic(it.hot_posts[0])
            } else {
                Dynamic()
            }
            val dynamic2 = if (it.hot_posts != null && it.hot_posts.size >= 2) {
                Dynamic(it.hot_posts[1])
            } else {
                Dynamic()
            }
            val dynamic3 = if (it.hot_posts != null && it.hot_posts.size >= 3) {
                Dynamic(it.hot_posts[2])
            } else {
                Dynamic()
            }
            result.add(
                DiscoverFriend(
                    it.user.avatar_url, it.user.getAvatarTagResource(), it.nickname, it.description,
                    it.user.following, dynamic1, dynamic2, dynamic3, it.user_id
                )
            )
        }
        return result
    }

    fun clickIcon(userId: Long) {
        clickIconEvent.value = userId
    }

    fun clickDynamic(id: Long) {
        // An id of 0 sends no event.
        if (id == 0L) {
            return
        }
        clickDynamicEvent.value = id
    }

    fun clickFocus(data: DiscoverFriend) {
        // Requests go out only when clickPermissionValidationV2 returns true, and the current
        // activity is used as the request Context.
        if (clickPermissionValidationV2()) {
            // isFocus picks the call: a followed row is unfollowed, any other row is followed.
            if (data.isFocus) {
                StatusApi.deleteFriendships(
                    AppManager.getAppManager().currentActivity() as Context,
                    data.userId.toInt(),
                    object : OkHttpCallback() {
                        override fun ok(jsonObject: JSONObject) {
                            super.ok(jsonObject)
                            data.isFocus = false
                            // Sends the index of the changed row so the view can refresh that
                            // item. indexOf gives -1 if a reload replaced the row before the reply
                            // arrived.
                            clickItemFocusEvent.value = list.indexOf(data)
                            updateAllFocusStatus()
                        }
                    }
                )
            } else {
                StatusApi.createFriendships(
                    AppManager.getAppManager().currentActivity() as Context,
                    data.userId.toInt(),
                    object : OkHttpCallback() {
                        override fun ok(jsonObject: JSONObject) {
                            super.ok(jsonObject)
                            data.isFocus = true
                            clickItemFocusEvent.value = list.indexOf(data)
                            updateAllFocusStatus()
                        }
                    }
                )
            }
        }
    }

    fun clickFocusAll() {
        // All current user ids go out in one request, and the flags change only after it succeeds.
        val userIds = JSONArray()
        list.forEach {
            userIds.put(it.userId)
        }
        StatusApi.createFriendships(AppManager.getAppManager().currentActivity() as Context,
            userIds,
            object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject) {
                    super.ok(jsonObject)
                    list.forEach {
                        it.isFocus = true
                    }
                    isAllFocus.set(true)
                    clickAllFocusEvent.call()
                }
            })
    }

    private fun updateAllFocusStatus() {
        // Stops at the first unfollowed row. An empty list falls through and sets the flag to
        // true.
        list.forEach {
            if (!it.isFocus) {
                isAllFocus.set(false)
                return
            }
        }
        isAllFocus.set(true)
    }
}
