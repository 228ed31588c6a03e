/*
 * Empty marker class that carries no data, only its type.
 */
package com.veldatia.tools_library.water_record.event

class WaterRefreshEvent
