/*
 * Event carrying a record id, which defaults to 0.
 */
package com.veldatia.one.app.tools.dietsport.event

data class DeleteSportEvent(var id: Long = 0)
