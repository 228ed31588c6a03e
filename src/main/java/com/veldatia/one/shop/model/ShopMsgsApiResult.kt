/*
 * Pairs a page count with a list of ShopMsg entries that may be null.
 */
package com.veldatia.one.shop.model

class ShopMsgsApiResult(val total_pages: Int, val messages: List<ShopMsg>?)
