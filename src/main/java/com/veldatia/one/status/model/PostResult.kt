package com.veldatia.one.status.model

import com.veldatia.one.model.status.Post

/**
 * Wraps one Post. It is not a data class, so equality is by reference.
 */
class PostResult(val post: Post)
