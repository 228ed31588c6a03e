/*
 * Shows a challenge-success dialog after a diet record, gated by a flag shared by all helper
 * instances in the companion object. getChallengeStatus clears the flag before sending the
 * request, so each time the flag is raised it allows only one request. The dialog appears only
 * when the response has is_alert true, and the subscription is tied to the activity through addTo.
 */
package com.veldatia.one.food.diet_record.helper

import android.app.Activity

import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.app.tools.punch.diet.dialog.ChallengeSuccessDialog
import com.veldatia.one.ui.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.tools.ChallengeSuccessRep
import com.belnofen.common_library.net.repository.LeagueRepository

import io.reactivex.functions.Consumer

class DietRecordSuccessHelper(activity: Activity) : BaseHelper(activity) {

    fun getChallengeStatus() {
        if (CHECK_CHALLENGE_STATUS) {
            // The flag is cleared before the request, so a failed or non-alert response still uses
            // it up.
            CHECK_CHALLENGE_STATUS = false
            LeagueRepository.getChallengeStatus(1)
                .subscribe(Consumer { response ->
                    if (response?.data?.is_alert == true) {
                        showChallengeSuccessDialog(response)
                    }
                }, HttpErrorConsumer())
                .addTo(mActivity)
        }
    }

    private fun showChallengeSuccessDialog(data: ChallengeSuccessRep) {
        val dialog = ChallengeSuccessDialog.newInstance(data)
        if (mActivity != null) {
            // The cast throws ClassCastException if mActivity is not a BaseActivity.
            dialog.show((mActivity as BaseActivity).supportFragmentManager, "ChallengeSuccessDialog")
        }
    }

    companion object {
        /**
         * Starts false, so getChallengeStatus does nothing until the flag is set true.
         */
        var CHECK_CHALLENGE_STATUS = false
    }
}
