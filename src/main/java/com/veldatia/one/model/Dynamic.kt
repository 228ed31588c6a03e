/*
 * Converts a HotPost into an id, a video flag and one preview URL chosen according to the kind of
 * media the post carries.
 */
package com.veldatia.one.model

import android.text.TextUtils
import com.belnofen.common_library.model.other.HotPost
import com.belnofen.common_library.model.other.HotDynamicMediaType

/**
 * Description:热门文章模型
 */
class Dynamic {
    var id: Long = 0
    var isVideo: Boolean = false
    var imageUrl: String = ""

    constructor()

    constructor(hp: HotPost) {
        id = hp.id
        isVideo = getHotMediaType(hp) === HotDynamicMediaType.VIDEO
        imageUrl = getHotImage(hp)
    }

    /**
     * VIDEO returns the attachment cover, IMAGE returns only the first photo's middle_url, and
     * NONE returns an empty string.
     */
    private fun getHotImage(hotPost: HotPost): String {
        when (getHotMediaType(hotPost)) {
            HotDynamicMediaType.IMAGE -> return hotPost.photos[0].middle_url
            HotDynamicMediaType.VIDEO -> return hotPost.attachments.cover
            HotDynamicMediaType.NONE -> return ""
        }
    }

    private fun getHotMediaType(hotPost: HotPost): HotDynamicMediaType {
        // Video takes precedence: a post that has photos and also a "video" attachment with a
        // non-empty cover counts as VIDEO.
        return if (hotPost.attachments != null && "video" == hotPost.attachments.type &&
                !TextUtils.isEmpty(hotPost.attachments.cover)) {
            HotDynamicMediaType.VIDEO
        } else if (hotPost.photos != null && !hotPost.photos.isEmpty()) {
            HotDynamicMediaType.IMAGE
        } else {
            HotDynamicMediaType.NONE
        }
    }
}
