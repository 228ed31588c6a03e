package com.veldatia.one.app.common.request.callback

import org.json.JSONObject

interface IGetTabBarSettingsListener {
    fun getTabBarSettings(jsonObject: JSONObject)
}
