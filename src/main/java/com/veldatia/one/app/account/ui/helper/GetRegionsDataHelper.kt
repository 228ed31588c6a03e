/*
 * Keeps a regions JSON cache in the app directory up to date. getRegions reads the cached file and
 * records, in instance fields, its timestamp and whether its data holds provinces. It then asks
 * ShopApi for regions, passing either that timestamp or an empty one. The response callback
 * decides whether to overwrite the file, so the cache is written after getRegions has already
 * returned.
 */
package com.veldatia.one.app.account.ui.helper

import android.app.Activity
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.TextUtil
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.ui.helper.BaseHelper
import com.veldatia.one.utils.App
import org.json.JSONException
import org.json.JSONObject

class GetRegionsDataHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * This is only ever set to true here and never reset. Once a call finds provinces, later calls
     * on the same instance take the timestamp branch, even if the file is later empty or
     * unparsable.
     */
    private var hasProvincesData = false
    private var timestampString = ""

    //先读取缓存在 APP 目录中的地址数据 regions.json，取出其中的 timestamp，并检查 data 中是否有 provinces
    //如果有省份数据，则带上 timestamp 请求 regions，返回的 timestamp 不为空且与缓存的不同时才更新缓存文件
    //如果没有省份数据，则不带 timestamp 请求 regions，并把返回的数据存入缓存文件
    fun getRegions() {
        val regions = FileUtils.readStrFromAPP(App.FILE_PATH, "regions.json")
        if (!TextUtil.isEmpty(regions)) {
            try {
                val jsonObject = JSONObject(regions)
                timestampString = jsonObject.optString("timestamp")
                val dataJSONObject = jsonObject.optJSONObject("data")
                if (dataJSONObject != null) {
                    hasProvincesData = dataJSONObject.has("provinces")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (hasProvincesData) {
            ShopApi.getRegions(timestampString, mActivity, object : JsonCallback() {
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    if (jsonObject != null) {
                        // Example: if the cached timestamp is 100 and the reply carries 100 or an
                        // empty timestamp, the file is left untouched; a reply with 101 replaces
                        // it.
                        if (!TextUtil.isEmpty(jsonObject.optString("timestamp")) && jsonObject.optString("timestamp") != timestampString) {
                            val jsonStr: String = jsonObject.toString()
                            if (!TextUtil.isEmpty(jsonStr)) {
                                FileUtils.saveStrToAPP(jsonStr, App.FILE_PATH, "regions.json")
                            }
                        }
                    }
                }
            })
        } else {
            ShopApi.getRegions("", mActivity, object : JsonCallback() {
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    if (jsonObject != null) {
                        val str = jsonObject.toString()
                        if (!TextUtil.isEmpty(str)) {
                            FileUtils.saveStrToAPP(str, App.FILE_PATH, "regions.json")
                        }
                    }
                }
            })
        }
    }

}
