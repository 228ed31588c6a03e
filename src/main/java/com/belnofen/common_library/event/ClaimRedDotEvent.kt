/*
 * Fieldless marker class; only its type distinguishes it, with no data carried.
 */
package com.belnofen.common_library.event

class ClaimRedDotEvent
