package com.belnofen.common_library.model.shop

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @param id 分类id
 * @param name 分类名称
 * @param description 描述
 * @param icon_url 图片链接
 * @param select 是否高亮
 * @param badges_url 商品角标链接
 * @param badges_width 角标宽度
 * @param badges_height 角标高度
 */
@Parcelize
data class Category(
    val id: Long,
    var name: String,
    val description: String,
    val icon_url: String,
    val select: Boolean,
    val custom_url: String,
    val badges_url: String,
    val badges_width: Long,
    val badges_height: Long
) : Parcelable {
    /**
     * Name-only form: id is 0, select is false, the other strings are empty and the badge size is
     * 0 by 0.
     */
    constructor(name: String) : this(0L, name, "", "", false, "", "", 0, 0)
    /**
     * Same defaults as the name-only form, but keeps the given icon_url.
     */
    constructor(name: String, icon_url: String) : this(0L, name, "", icon_url, false, "", "", 0, 0)
    /**
     * Leaves description empty and select false; every other field comes from the caller.
     */
    constructor(
        id: Long, name: String, icon_url: String, custom_url: String,
        badges_url: String, badges_width: Long, badges_height: Long
    ) : this(
        id,
        name,
        "",
        icon_url,
        false,
        custom_url,
        badges_url,
        badges_width,
        badges_height
    )
}
