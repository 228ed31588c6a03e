/*
 * Basic baby info payload; every field is mutable, and all but the Int id are nullable strings.
 */
package com.veldatia.one.app.tools.baby.entity

data class BaseInfoResponseData(
        var id: Int,
        var role_type: String?,
        var birthday: String?,
        var sex: String?,
        var avatar_url: String?,
        var user_key: String?,
        var token: String?,
        var name: String?,
        var height: String?,
        var weight: String?
)
