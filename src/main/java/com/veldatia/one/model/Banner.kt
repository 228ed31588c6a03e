/*
 * Holds non-null link, pic_url and title strings for one Banner value.
 */
package com.veldatia.one.model

data class Banner(
        val link: String,// 查看更多
        val pic_url: String,
        val title: String// 一生测试
)
