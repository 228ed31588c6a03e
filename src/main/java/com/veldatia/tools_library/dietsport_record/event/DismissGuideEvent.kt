/*
 * An empty marker class: it has no fields or methods, so only its type can carry meaning.
 */
package com.veldatia.tools_library.dietsport_record.event

class DismissGuideEvent
