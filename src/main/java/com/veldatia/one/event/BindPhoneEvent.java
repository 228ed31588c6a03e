package com.veldatia.one.event;

/**
 * Posted after a phone number was bound.
 */
public class BindPhoneEvent {
}
