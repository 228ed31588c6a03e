/*
 * Field-less marker event; its type alone signals a shop refresh.
 */
package com.veldatia.one.app.shop.entity;

public class ShopRefreshEvent {
}
