/*
 * Defines share type names and builds a share address whose host comes from BooheeClient for
 * "bingo" and whose query carries the type.
 */
package com.veldatia.core.constant

import com.veldatia.core.http.client.BooheeClient

class QRCode {
    companion object {
        /** 膳食记录 */
        const val DIET_RECORD: String = "diet_record"
        /** 餐单 */
        const val MEAL: String = "meal"
        /** 餐包 */
        const val MEAL_PACK: String = "meal_pack"
        /** 食材分析 */
        const val INGREDIENTS_ANALYZE: String = "ingredients_analyze"
        /** 食物识别 */
        const val FOOD_RECOGNIZE: String = "food_recognize"

        fun getQRCode(type: String): String {
            val host = BooheeClient.getHost("bingo")
            // The type is appended as given, so MEAL yields a query ending in from=meal.
            return "https://$host/api/v1/store_share?from=$type"
        }
    }
}
