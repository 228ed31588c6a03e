/*
 * Callback that receives a total calorie value as a Float.
 */
package com.veldatia.one.app.course.ui.widget.callback

interface SportDataListener {
    fun getTotalCalory(calory: Float)
}
