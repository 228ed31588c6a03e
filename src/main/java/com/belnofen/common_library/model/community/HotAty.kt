package com.belnofen.common_library.model.community

/**
 * 热门活动
 */
class HotAty(val type: String, val img_url: String, val title: String, val sub_title: String,
                  val img_width: Int, val img_height: Int,val url:String)
