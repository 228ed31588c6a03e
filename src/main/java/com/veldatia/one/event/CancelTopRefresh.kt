/*
 * Marker class with no fields; its type alone identifies the event.
 */
package com.veldatia.one.event

class CancelTopRefresh
