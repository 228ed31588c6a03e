/*
 * Posts an "app_click_button" analytics event carrying page_from, and skips the event entirely
 * when page_from is empty.
 */
package com.veldatia.tools_library.period_record.ui

import android.text.TextUtils
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.SensorsApi

fun appClickButton(page_from: String) {
    if (!TextUtils.isEmpty(page_from)) {
        val jsonParams = JsonParams()
        jsonParams.put("page_from", page_from)
        SensorsApi.postCommonEvent("app_click_button", jsonParams)
    }
}
