/*
 * Holds two nullable strings with no defaults, so both must be passed explicitly.
 */
package com.belnofen.common_library.model.companionCircle

data class CircleBulletScreenList(

    /**
     * 头像
     */
    val avatar:String?,


    /**
     * 内容
     */
    val content:String?

)
