/*
 * Groups a list of items under a single tab label.
 */
package com.veldatia.one.model.course

data class Lesson(
    var tab: String, var items: List<Item>
)
