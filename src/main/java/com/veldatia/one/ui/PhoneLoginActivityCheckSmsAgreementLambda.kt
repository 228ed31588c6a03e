/*
 * Requests a captcha of the given type. Users who have agreed are marked as agreed and get the
 * captcha at once. Others get it only after the privacy dialog callback runs.
 */
package com.veldatia.one.ui

internal class PhoneLoginActivityCheckSmsAgreementLambda(private val activity: PhoneLoginActivity,
                                                         private val type: String) : Function1<Boolean, Unit> {
    override fun invoke(agreed: Boolean) {
        if (agreed) {
            activity.changeAgreeStatus(true)
            activity.getCaptcha(type)
        } else {
            activity.showPrivacyDialogFragment {
                activity.getCaptcha(type)
            }
        }
    }
}
