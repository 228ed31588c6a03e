/*
 * Callback contract for removing a friend, with or without a user id, and for submitting a
 * cycle-friend notice body.
 */
package com.veldatia.one.app.companionCircle.ui.widget.callback

import com.belnofen.common_library.model.companionCircle.CycleFriendNoticeBody

interface PersonalInformationCallback {

    fun removeFriend()

    fun removeCircleFriend(userId: Long)

    fun addCycleFriendNotice(body: CycleFriendNoticeBody)

}
