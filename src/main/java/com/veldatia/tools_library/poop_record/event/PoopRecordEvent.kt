/*
 * Event with no fields; as a plain class, two instances are never equal.
 */
package com.veldatia.tools_library.poop_record.event

class PoopRecordEvent() {
}
