/*
 * Process-wide singleton that converts between server measure codes and their display labels in
 * both directions, using one fixed map.
 */
package com.veldatia.tools_library.girth_record.bean

/**
 * 部位数据管理类
 */
class GirthDataManager private constructor() {

    companion object {
        /**
         * The nested holder object is initialized on first access, so the instance is created
         * lazily by JVM class initialization.
         */
        val instance = SingletonHolder.holder
    }

    private val homeMeasureMap = mapOf(
            "brass" to "胸围",
            "waist" to "腰围",
            "hip" to "臀围",
            "arm" to "手臂围",
            "thigh" to "大腿围",
            "shank" to "小腿围"
    )

    fun getHomeMeasure(flag: String?): String? {
        return homeMeasureMap[flag]
    }

    /**
     * The reverse lookup scans the map. A null or unknown label falls back to "waist", for example
     * "xyz" gives "waist".
     */
    fun getMeasureCode(homeMeasure: String?): String {
        homeMeasure?.let {
            for ((key, value) in homeMeasureMap) {
                if (value == homeMeasure)
                    return key
            }
        }
        return "waist"
    }

    private object SingletonHolder {
        val holder = GirthDataManager()
    }
}
