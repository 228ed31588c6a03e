package com.veldatia.one.model

/**
 * 会员状态
 */

data class VipStatusV2(var state: String, var app_vip_banner_url: String, var cellphone: String)
