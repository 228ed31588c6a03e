/*
 * The declared order NONE, VIDEO, IMAGE fixes each value's ordinal().
 */
package com.belnofen.common_library.model.other

/**
 * 热门动态的媒体类型：视频、图片或无
 */
enum class HotDynamicMediaType {
    NONE, VIDEO, IMAGE
}
