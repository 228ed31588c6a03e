/*
 * Holds a minimum age, defaulting to 18, and a message text.
 */
package com.veldatia.one.model

data class UserLimitAgeResp(
        var age: Int = 18,
        var msg: String = "你的年龄太小，不适合使用本App"
)
