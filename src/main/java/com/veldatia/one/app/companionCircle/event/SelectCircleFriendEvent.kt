/*
 * Event pairing a nullable list of nullable nicknames with a non-null list of Long ids.
 */
package com.veldatia.one.app.companionCircle.event

data class SelectCircleFriendEvent(
    var atNickNames: MutableList<String?>?,
    var ids: MutableList<Long>
)
