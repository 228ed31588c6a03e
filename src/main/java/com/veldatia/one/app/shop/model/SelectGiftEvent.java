/*
 * Carries one string id of the selected gift.
 */
package com.veldatia.one.app.shop.model;

public class SelectGiftEvent {
    public String id;
}
