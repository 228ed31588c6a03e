/*
 * Fetches the detail of one custom food entry by id and hands the raw response string to the
 * listener. The listener sits in a mutable field that onDestroy sets to null, so a response
 * arriving after that reaches nobody.
 */
package com.veldatia.one.app.common.request

import android.app.Activity
import com.veldatia.one.app.common.request.callback.IGetSingleUploadFoodDetailListener
import com.veldatia.one.datalayer.http.api.FoodApi
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.net.OkHttpCallback

/**
 * @desc 获取自定义餐食详情
 */
class GetSingleUploadFoodDetailHelper(
    activity: Activity,
    private var mIGetSingleUploadFoodDetailListener: IGetSingleUploadFoodDetailListener?
) : BaseHelper(activity) {

    fun getSingleUploadFoodDetail(id: Long) {
        // The id is sent as its decimal string, so 42L goes out as "42".
        FoodApi.getSingleUploadFoodDetail(
            mActivity,
            id.toString(),
            object : OkHttpCallback() {

                override fun ok(response: String) {
                    super.ok(response)
                    mIGetSingleUploadFoodDetailListener?.getSingleUploadFoodDetail(response)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mIGetSingleUploadFoodDetailListener = null
    }
}
