/*
 * Callbacks through which InviteFriendsHelper returns invite-code, join-circle, removal and
 * close-screen results to its host.
 */
package com.veldatia.one.app.companionCircle.bean

import com.belnofen.common_library.base.helper.IMVPListener
import com.belnofen.common_library.model.companionCircle.JoinCircleData

interface InviteFriendsResult : IMVPListener {

    fun getInviteCode(code: String?)

    fun finishActivity()

    fun remove()

    fun joinCircle(data: JoinCircleData?)
}
