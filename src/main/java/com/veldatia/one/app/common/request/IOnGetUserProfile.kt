package com.veldatia.one.app.common.request

import com.veldatia.one.model.User

interface IOnGetUserProfile {

    /**
     * Receives a non-null user, which may be the stored one rather than freshly parsed data.
     */
    fun onGetUserProfile(user: User)

    fun onGetUserProfileFinish()
}
