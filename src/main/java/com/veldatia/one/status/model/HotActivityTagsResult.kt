/*
 * Wraps a nullable list of HotActivityTag entries under hot_events.
 */
package com.veldatia.one.status.model

class HotActivityTagsResult(val hot_events: List<HotActivityTag>?)
