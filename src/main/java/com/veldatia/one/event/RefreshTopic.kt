/*
 * Immutable event holding one isFollow flag, which defaults to false.
 */
package com.veldatia.one.event

data class RefreshTopic(val isFollow: Boolean = false)
