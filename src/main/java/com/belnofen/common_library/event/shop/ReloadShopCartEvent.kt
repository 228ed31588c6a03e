/*
 * Empty marker class carrying no data; its type alone signals a cart reload.
 */
package com.belnofen.common_library.event.shop

class ReloadShopCartEvent
