/*
 * Callback that receives the baby list after a load; the list may be null.
 */
package com.belnofen.common_library.router.tools.baby.babyHelper.babyImpl

import com.belnofen.common_library.model.baby.BabyListResp

interface IBabyListListener {
    fun getBabyListSuccess(babyList: List<BabyListResp.ResultBean>?)
}
