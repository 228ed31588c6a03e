package com.veldatia.one.model

/**
 * 用于 A/B Test 的参数
 */
data class ABTest(
        /**
         * 是否显示一生营养健康评测的入口
         */
        val health_evaluate: String//"false"/"true"
)
