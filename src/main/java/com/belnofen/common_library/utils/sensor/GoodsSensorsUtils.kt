/*
 * Posts goods tracking events through SensorsApi, one method per event name. The sort-click method
 * sends the given type as a JSON parameter; the other sends no parameters.
 */
package com.belnofen.common_library.utils.sensor

import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.SensorsApi

object GoodsSensorsUtils {
    /**
     * 修改商品数量
     */
    fun alter_goods_num() {
        SensorsApi.postCommonEvent("alter_goods_num")
    }

    /**
     * 点击商店分类的二级分类的排序
     *
     * @param type
     */
    fun app_click_store_category_sort(type: String) {
        val jsonParams = JsonParams()
        jsonParams.put("type", type)
        SensorsApi.postCommonEvent("app_click_store_category_sort", jsonParams)
    }
}
