/*
 * Requests challenge status when the shared CHECK_CHALLENGE_STATUS flag is set, then may show a
 * reward dialog. getChallengeStatus clears the flag before requesting, so each time the flag is
 * set yields at most one request. The subscription is tied to mActivity through addTo, and errors
 * go to HttpErrorConsumer. The dialog appears only when the response has is_alert set and the
 * activity is still alive.
 */
package com.veldatia.one.app.tools.dietsport.helper

import android.app.Activity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.tools.punch.diet.dialog.ClockInDialog
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.tools.ChallengeSuccessData
import com.belnofen.common_library.model.tools.ChallengeSuccessRep
import com.belnofen.common_library.net.repository.LeagueRepository
import io.reactivex.functions.Consumer

class DietRecordSuccessHelper : BaseHelper {

    constructor(activity: Activity) : super(activity)

    companion object {
        // The companion flag is shared by every instance. Code elsewhere must set it to true
        // before getChallengeStatus does anything.
        var CHECK_CHALLENGE_STATUS = false
    }

    fun getChallengeStatus() {
        if (CHECK_CHALLENGE_STATUS) {
            // Cleared before the request, so a failed request is not retried by later calls.
            CHECK_CHALLENGE_STATUS = false
            LeagueRepository.getChallengeStatus(1)
                    .subscribe(Consumer<ChallengeSuccessRep> {
                        if (it != null) {
                            val data = it.data
                            if (data != null) {
                                showChallengeSuccessDialog(data)
                            }
                        }
                    }, HttpErrorConsumer()).addTo(mActivity)
        }
    }

    private fun showChallengeSuccessDialog(data: ChallengeSuccessData) {
        // Responses without is_alert are ignored silently.
        if (data.is_alert) {
            val dialog = ClockInDialog.newInstance()
            // Skips the dialog when the activity is null or finishing. The cast below requires
            // mActivity to be a BaseActivity.
            mActivity?.takeIf { !mActivity.isFinishing }?.let {
                // is_last_gift picks the final success dialog; otherwise the midway reward dialog
                // is shown. Both use the same fragment tag.
                if (data.is_last_gift) {
                    dialog.showSuccessDialog(
                            (it as BaseActivity).supportFragmentManager,
                            "ChallengeSuccessDialog",
                            data.grant_img,
                            data.id
                    )
                } else {
                    dialog.showMidwayRewardDialog(
                            (it as BaseActivity).supportFragmentManager,
                            "ChallengeSuccessDialog",
                            data.grant_img,
                            data.id
                    )
                }
            }
        }
    }
}
