/*
 * Response model that wraps a bar code result and reports its status through IBHResponse.
 */
package com.belnofen.common_library.model.baby

import com.belnofen.common_library.coroutine.IBHResponse

data class BabyBarCode(
    val result: BabyBarCodeResult,
    val success: Int
) : IBHResponse {
    override fun isSuccessful(): Boolean {
        // Only a success value of 1 counts as successful.
        return success == 1
    }

    override fun message(): String {
        return ""
    }
}
