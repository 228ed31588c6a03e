/*
 * Holds only string constants that name the states of the easy-pregnancy configuration; the class
 * keeps no state of its own.
 */
package com.belnofen.common_library.utils

class EasyStatusHelper {

    companion object {
        const val EASY_VIP_ING = "easy_vip_ing"//易孕配置进行中
        const val EASY_VIP_CLOSE = "easy_vip_close"//易孕配置关闭
        const val EASY_VIP_INACTIVE = "easy_vip_inactive" //易孕配置未激活
        const val EASY_VIP_ENABLE = "easy_vip_enable" //易孕配置激活
    }
}
