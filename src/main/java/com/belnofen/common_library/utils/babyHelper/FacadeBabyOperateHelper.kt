/*
 * Static pass-through to BabyOperateHelper for handling baby add, edit, delete and check events,
 * for recovering when a baby is missing, and for turning a list entry into a HomeViewUserBean.
 */
package com.belnofen.common_library.utils.babyHelper

import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.utils.babyHelper.babyImpl.BabyOperateHelper

class FacadeBabyOperateHelper {

    companion object {

        fun operateBaby(event: BabyOperatingEvent?) {
            BabyOperateHelper.operateBaby(event)
        }

        fun babyNotExist() {
            BabyOperateHelper.babyNotExist()
        }

        fun getHomeViewUserBean(resultBean: BabyListResp.ResultBean): HomeViewUserBean {
            return BabyOperateHelper.getHomeViewUserBean(resultBean)
        }
    }
}
