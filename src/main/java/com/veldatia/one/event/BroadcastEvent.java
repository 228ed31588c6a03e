/*
 * Declares an empty class whose type alone is its whole content.
 */
package com.veldatia.one.event;

public class BroadcastEvent {}
