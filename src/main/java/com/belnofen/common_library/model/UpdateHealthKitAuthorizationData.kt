/*
 * Carries a non-null need_authorize flag, while both strings may be null.
 */
package com.belnofen.common_library.model

data class UpdateHealthKitAuthorizationData(
    var need_authorize: Boolean,
    var authorize_link: String?,
    var redirect_uri: String?
)
