/*
 * Removes a member from the companion circle and reports success through a one-shot event. The
 * caller passes the activity, which shows and hides the loading view and owns the subscription.
 */
package com.veldatia.one.app.companionCircle.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.companionCircle.RemoveCycleMemberBody
import com.belnofen.common_library.net.repository.LeagueRepository
import io.reactivex.functions.Action

class RemoveCircleFriendVM : BHVM() {

    val removeSuccessEvent = SingleLiveEvent<Boolean>()

    /**
     * Does nothing when activity is null. Success sets removeSuccessEvent to true; a failure only
     * hides loading, so observers get no event.
     */
    fun removeCycleMember(activity: BaseActivity?, body: RemoveCycleMemberBody) {
        activity?.let { act ->
            act.showLoading()
            LeagueRepository.removeCycleMember(body)
                    .subscribe(Action {
                        act.dismissLoading()
                        removeSuccessEvent.value = true
                    }, HttpErrorConsumer { act.dismissLoading() })
                    .addTo(act)
        }
    }
}
