/*
 * Turns a HotPost into a small media summary (id, a video flag and one display image URL), with
 * both media fields derived from the same classification.
 */
package com.belnofen.common_library.model.other

import android.text.TextUtils

import com.belnofen.common_library.model.tools.Photo

class Dynamic() {
    var id : Long = 0
    var imageUrl = ""
    var isVideo = false

    constructor(hp : HotPost):this() {
        id = hp.id
        isVideo = getHotMediaType(hp) == HotDynamicMediaType.VIDEO
        imageUrl = getHotImage(hp)
    }

    private fun getHotMediaType(hp : HotPost): HotDynamicMediaType {
        // Video takes priority only with a non-empty cover; otherwise any photo makes it IMAGE,
        // and getHotImage then uses the first photo's middle_url.
        return if( hp.attachments != null && "video" == hp.attachments.type && !TextUtils.isEmpty(hp.attachments.cover) ) HotDynamicMediaType.VIDEO
        else if( hp.photos != null && hp.photos.size > 0 ) HotDynamicMediaType.IMAGE
        else HotDynamicMediaType.NONE
    }
    private fun getHotImage(hp: HotPost): String {
        val mediatype = getHotMediaType(hp)
        return when(mediatype) {
            HotDynamicMediaType.NONE -> ""
            HotDynamicMediaType.VIDEO -> hp.attachments.cover
            HotDynamicMediaType.IMAGE -> hp.photos[0].middle_url
        }
    }
}
