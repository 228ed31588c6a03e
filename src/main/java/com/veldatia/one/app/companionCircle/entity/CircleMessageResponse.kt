/*
 * Holds one message entry as three nullable strings: nickname, creation time text and body.
 */
package com.veldatia.one.app.companionCircle.entity

data class CircleMessageResponse(
    var nickname: String?,
    var created_at: String?,
    var body: String?
)
