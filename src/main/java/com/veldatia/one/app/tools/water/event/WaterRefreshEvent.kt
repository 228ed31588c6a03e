/*
 * Event class without fields, so only its type carries meaning.
 */
package com.veldatia.one.app.tools.water.event

class WaterRefreshEvent
