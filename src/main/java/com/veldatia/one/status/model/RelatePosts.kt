/*
 * Holds related posts in a mutable list, empty unless one is supplied.
 */
package com.veldatia.one.status.model

import com.veldatia.one.app.discover.entity.PostViewModel

class RelatePosts(val list: MutableList<PostViewModel> = mutableListOf<PostViewModel>())
