/*
 * Holds the integer view-type codes for the shop home page's elements as compile-time constants in
 * a companion object, so they can be read without an instance. The 21 codes are all distinct and
 * span 100 to 120 with no gaps.
 */
package com.veldatia.one.app.shop.util

/**
 * 商城首页元素的 viewType
 */
class Constant {
    companion object {
        /*
         * 轮播图
         * */
        const val MAIN_BANNER = 100

        /*
         * 横幅广告
         * */
        const val BANNER = 101

        /*
         * 金刚区
         * */
        const val ICON_MENU = 102

        /*
         * BNQ区
         * */
        const val PROMOTION = 103

        /*
         * 限时特惠区
         * */
        const val TOP = 104

        /*
         * 优惠券区
         * */
        const val COUPON = 105

        /*
         * 魔方区
         * */
        const val GRID = 106

        /*
         * 商品区
         * */
        const val GOODS = 107

        /**
         * The values are not declared in numeric order: 114–120 come before 108–113. Any new code
         * must differ from every value here, and 121 is the next free number.
         */
        const val GRID_V1 = 114

        const val GRID_V2 = 115
        /**
         * 商品区 v2
         */
        const val GOODS_V2 = 116
        /**
         * 三图广告
         */
        const val THREE_BANNER = 117

        const val JUSTIFY_BANNER = 118
        /**
         * 新品推荐
         */
        const val NEW_PRODUCT = 119

        const val FOLLOW = 120

        /**
         * 图文通用标题区
         */
        const val COMMON_TITLE = 108

        /**
         * 优惠券标题区
         */
        const val COUPON_TITLE = 109

        const val GOODS_TOP = 110

        const val GOODS_EMPTY = 111

        const val INTERESTS = 112

        const val NEWBIE = 113
    }
}
