/*
 * A static facade that forwards every baby-list call unchanged to BabyListHelper. The calls cover
 * clearing the cached list, reading it, loading it through a listener and reading the load-success
 * flag. The cached list can be null, so callers check it or load first.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper

import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl.BabyListHelper
import com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl.IBabyListListener

/**
 * 提供外部接口的类
 */
class FacadeBabyListHelper {

    companion object {

        /**
         * 重置本地数据
         */
        @JvmStatic
        fun clearLocalBabyList() {
            BabyListHelper.clearLocalBabyList()
        }

        /**
         * 获取本地数据 （注意可能为空）
         */
        fun getLocalBabyList(): List<BabyListResp.ResultBean>? = BabyListHelper.babyListData

        /**
         * 获取数据
         */
        fun getNetBabyList(listener: IBabyListListener?) {
            // Only the listener is passed, so BabyListHelper's default value for the load-mode
            // argument applies.
            BabyListHelper.getBabyList(listener = listener)
        }

        /**
         * Unlike getNetBabyList, this lets the caller choose isLoadNet explicitly.
         */
        fun getBabyList(isLoadNet: Boolean,listener: IBabyListListener) {
            BabyListHelper.getBabyList(isLoadNet, listener)
        }


        /**
         * 是否加载成功
         */
        fun isBabyListLoadSuccess() = BabyListHelper.isBabyListLoadSuccess
    }
}
