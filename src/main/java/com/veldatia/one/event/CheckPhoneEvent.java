package com.veldatia.one.event;

/**
 * Posted when the web page asks for the phone check.
 */
public class CheckPhoneEvent {
}
