/*
 * Plain mutable record for one course entry, with preview and completion flags.
 */
package com.veldatia.one.model.course

data class Item(
    var id: Int,
    var post_id: Int,
    var name: String,
    var allow_preview: Boolean,
    var thumb_url: String,
    var media_type: String,
    var is_finish: Boolean
)
