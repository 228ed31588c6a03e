/*
 * Callback that receives the loaded baby list, which may be null.
 */
package com.belnofen.common_library.utils.babyHelper.babyImpl

import com.belnofen.common_library.model.baby.BabyListResp

interface IBabyListListener {

    fun getBabyListSuccess(babyList: MutableList<BabyListResp.ResultBean>?)
}
