/*
 * Has no fields, so an instance signals only through its type.
 */
package com.veldatia.one.app.tools.hard.watch.event;

public class AutoLoginEvent {
}
