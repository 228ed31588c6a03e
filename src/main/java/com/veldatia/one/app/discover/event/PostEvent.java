/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.veldatia.one.app.discover.event;

public class PostEvent {
}
