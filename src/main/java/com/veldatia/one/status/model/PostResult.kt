/*
 * Wraps a single Post in a result object with no other fields.
 */
package com.veldatia.one.status.model

import com.belnofen.common_library.model.account.Post

class PostResult(val post: Post)
