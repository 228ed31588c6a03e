/*
 * A static facade over BabyOperateHelper whose companion functions each forward unchanged. They
 * cover dispatching baby-list screen events, handling a missing baby and mapping a ResultBean to a
 * HomeViewUserBean.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper

import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl.BabyOperateHelper

/**
 * 提供用户操作BabyList界面的方法
 */
class FacadeBabyOperateHelper {

    companion object {
        /**
         * @param event 事件（会根据事件的内容进行分发处理）
         * 用户操作到BabyList界面的统一方法
         */
        fun operateBaby(event: BabyOperatingEvent?) {
            // A null event is passed on as is, so any null handling happens inside
            // BabyOperateHelper.
            BabyOperateHelper.operateBaby(event)
        }
        /**
         * 宝宝不存在时的处理
         */
        fun babyNotExist() {
            BabyOperateHelper.babyNotExist()
        }

        /**
         * 根据宝宝数据获取 HomeViewUserBean
         */
        fun getHomeViewUserBean(resultBean: BabyListResp.ResultBean): HomeViewUserBean = BabyOperateHelper.getHomeViewUserBean(resultBean)
    }


}
