/*
 * Response wrapper around TopicCodeData, and its data may be null.
 */
package com.veldatia.one.app.tools.weight.entity

data class TopicCodeResp(
        val data: TopicCodeData?
)
