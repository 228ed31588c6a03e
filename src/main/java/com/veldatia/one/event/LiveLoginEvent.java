/*
 * Empty event type with no fields or methods.
 */
package com.veldatia.one.event;

public class LiveLoginEvent {
}
