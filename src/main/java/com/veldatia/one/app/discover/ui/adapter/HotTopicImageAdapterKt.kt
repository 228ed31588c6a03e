/*
 * View-type ids shared by the hot topic image adapter.
 */
package com.veldatia.one.app.discover.ui.adapter

const val TYPE_NORMAL = 0
const val TYPE_MORE = 1
