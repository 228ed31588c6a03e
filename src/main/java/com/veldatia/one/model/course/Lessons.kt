/*
 * Bundles lesson groups with total, finished and popularity counts and two URLs.
 */
package com.veldatia.one.model.course

data class Lessons(
    var total: Int,

    var finished: Int,
    var pic_url: String,

    var intro_page_url: String,

    var popularity: Int,
    var lessons: List<Lesson>
)
