/*
 * Holds one shop message, and read is the only field that can change after construction.
 */
package com.veldatia.one.shop.model

class ShopMsg(val id: Int, val title: String, val preview_body: String, var read: Boolean, val pic_url: String, val link_url: String)
