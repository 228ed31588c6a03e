/*
 * Declares no fields or methods, so instances differ only by their type.
 */
package com.veldatia.one.event;

public class MessageRefreshEvent {
}
