package com.veldatia.one.app.account.model

/**
 * A system message that opens a link: when it was sent, the sender's avatar, its text and the url.
 */
class MsgItemLink(
    var send_at: String? = null,
    var imgHead: String? = null,
    var content: String? = null,
    var url: String? = null
)
