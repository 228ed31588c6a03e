/*
 * Loads the friends-circle member list and exposes the outcome as one-shot events for the screen.
 * Each response either signals removal through removeStatusData or delivers the followings list
 * through membersData, never both.
 */
package com.veldatia.one.app.companionCircle.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.companionCircle.FriendsMember
import com.belnofen.common_library.net.repository.LeagueRepository
import io.reactivex.functions.Consumer

class SelectFriendsVM : BHVM() {

    /**
     * Holds the followings list as received, including null entries or a null list.
     */
    val membersData = SingleLiveEvent<List<FriendsMember?>?>()
    val removeStatusData = SingleLiveEvent<Boolean>()

    /**
     * Makes no request when activity is null and shows no loading view. Errors go to a default
     * HttpErrorConsumer, and a null data body sets neither event. The subscription is tied to the
     * activity.
     */
    fun getFriendsCycleMembers(activity: BaseActivity?){
        activity?.let {
            LeagueRepository.getFriendsCycleMembers()
                    .subscribe(Consumer {
                        it.data?.let {
                            if (it.need_notify_remove) {
                                removeStatusData.value = true
                            } else {
                                membersData.value = it.followings
                            }
                        }
                    }, HttpErrorConsumer())
                    .addTo(activity)
        }
    }
}
