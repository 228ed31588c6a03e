/*
 * A named callback entry for TriggerManager, with flags for skipping and holding.
 */
package com.belnofen.common_library.utils.triger

class Trigger {
    var invalid = false
    var name: String? = null
    var chokeMode = false

    var strike: Strike? = null

    interface Strike {
        fun strike()
    }
}
