/*
 * Immutable event holding one Int index; equal when the indexes match.
 */
package com.veldatia.tools_library.poop_record.event

data class PoopIndexEvent(val index: Int)
