/*
 * Wraps a read-only list of PostViewModel items, which is empty by default.
 */
package com.veldatia.one.app.discover.entity

class RelatePosts(val list: List<PostViewModel> = mutableListOf())
