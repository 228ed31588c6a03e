/*
 * Event that carries one integer index; as a data class, two events with equal index are equal.
 */
package com.veldatia.one.app.tools.poop.event

data class PoopIndexEvent(val index: Int)
