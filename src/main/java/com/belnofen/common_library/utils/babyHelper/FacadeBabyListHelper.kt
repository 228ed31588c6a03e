/*
 * Static entry points for baby list access that forward each call to BabyListHelper.
 * getLocalBabyList returns the cached list without fetching. getNetBabyList always refetches.
 * getBabyList fetches only when isLoadNet is true, otherwise it answers from the cache.
 */
package com.belnofen.common_library.utils.babyHelper

import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.utils.babyHelper.babyImpl.BabyListHelper
import com.belnofen.common_library.utils.babyHelper.babyImpl.IBabyListListener

class FacadeBabyListHelper {

    companion object {
        fun getLocalBabyList(): List<BabyListResp.ResultBean>? {
            return BabyListHelper.babyListData
        }

        fun getNetBabyList(listener: IBabyListListener?) {
            BabyListHelper.getBabyList(listener)
        }

        fun getBabyList(isLoadNet: Boolean, listener: IBabyListListener) {
            BabyListHelper.getBabyList(isLoadNet, listener)
        }

        fun isBabyListLoadSuccess(): Boolean {
            return BabyListHelper.isBabyListLoadSuccess
        }

        /**
         * Exposed as a static method to Java callers.
         */
        @JvmStatic
        fun clearLocalBabyList() {
            BabyListHelper.clearLocalBabyList()
        }
    }
}
