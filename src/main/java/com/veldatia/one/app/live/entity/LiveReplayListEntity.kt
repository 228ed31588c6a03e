/*
 * Wraps a list of replay sessions and a nullable status flag.
 */
package com.veldatia.one.app.live.entity

data class LiveReplayListEntity(
	val data: List<LiveReplayList> = emptyList(),
	val status: Boolean? = false
)
