/*
 * Has no fields or methods; only its type carries meaning.
 */
package com.veldatia.one.app.shop.model;

public class ShopRefreshEvent {
}
