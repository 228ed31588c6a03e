/*
 * Event object carrying the string id of a chosen gift.
 */
package com.veldatia.one.app.shop.entity;

public class SelectGiftEvent {
    public String id;
}
