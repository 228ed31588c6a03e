/*
 * Declares one callback that hands a single float calorie total to its implementer.
 */
package com.veldatia.one.app.tools.sport

interface SportDataListener {
    fun getTotalCalory(calory: Float)
}
