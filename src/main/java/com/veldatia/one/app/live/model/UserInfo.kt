/*
 * Holds a user's name, key and avatar URL, each nullable, plus a required following flag.
 */
package com.veldatia.one.app.live.model

data class UserInfo(
        var user_name: String? = null,
        var user_key: String? = null,
        var avatar_url: String? = null,
        var following: Boolean
)
