/*
 * Payload holding a single topic code, which may be null.
 */
package com.veldatia.one.app.tools.weight.entity

data class TopicCodeData(
        val topic_code: String?
)
