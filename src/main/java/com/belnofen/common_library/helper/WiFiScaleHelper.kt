package com.belnofen.common_library.helper

import android.content.Context
import android.text.TextUtils
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.BooheeResponseV2
import com.belnofen.common_library.model.weight.WeightBindResp
import com.belnofen.common_library.net.repository.HealthyRepository

/**
 * The readings a Wi-Fi scale measured that wait to be claimed by the user.
 */
object WiFiScaleHelper {

    private const val KEY_LATEST_WEIGHT_TIME = "weight_claim_latest_weight_time"

    /**
     * Passes the number of unclaimed readings of the bound scale to block; nothing is passed
     * when no Wi-Fi scale (one with a serial number) is bound or the request fails.
     */
    @JvmStatic
    fun getWeightClaimCount(context: Context?, block: (Int) -> Unit) {
        val sn = OnePreference.getWeightScale()?.sn
        if (context == null || TextUtils.isEmpty(sn)) {
            return
        }
        HealthyRepository.weightClaimList(sn!!).subscribe({
            block(it.data?.size ?: 0)
        }, {})
    }

    /**
     * Raises the claim red dot when the server holds unclaimed readings newer than the ones
     * last seen.
     */
    @JvmStatic
    fun refreshLocal(resp: BooheeResponseV2<WeightBindResp>) {
        val data = resp.data ?: return
        val latest = data.latest_weight_time
        if (data.weight_pool_num > 0 && latest != UserRepository.getStringValue(KEY_LATEST_WEIGHT_TIME)) {
            UserRepository.setBooleanValue(UserRepository.SHOW_WEIGHT_CLAIM_RED_DOTS, true)
        }
        UserRepository.setValue(KEY_LATEST_WEIGHT_TIME, latest)
    }
}
