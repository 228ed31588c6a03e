/*
 * Event with no data; its type alone is the signal, and instances compare by identity.
 */
package com.veldatia.one.app.tools.poop.event

class PoopRecordEvent
