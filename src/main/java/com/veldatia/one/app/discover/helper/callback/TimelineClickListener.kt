/*
 * Declares a callback for clicks on a timeline post, given its index and possibly-null model.
 */
package com.veldatia.one.app.discover.helper.callback

import com.veldatia.one.app.discover.entity.PostViewModel

interface TimelineClickListener {
    fun clickTimeline(index: Int, postViewModel: PostViewModel?)
}
