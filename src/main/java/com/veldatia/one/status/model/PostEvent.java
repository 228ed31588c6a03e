/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.veldatia.one.status.model;

public class PostEvent {
}
