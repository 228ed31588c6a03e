/*
 * Callback pair that shows a title image with a URL, or hides it.
 */
package com.veldatia.one.app.shop.helper

interface VipConfigListener {

    fun showImg(titleImg: String,url:String)

    fun hideImg()
}
