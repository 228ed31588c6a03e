/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.veldatia.one.app.tools.weight.event

class WeightDataSyncMenuEvent() {
}
