package com.veldatia.one.event;

/**
 * Posted when the user logged out.
 */
public class LogoutEvent {
}
