/*
 * Wraps one nullable UpdateHealthKitAuthorizationData, so callers must handle a null data.
 */
package com.belnofen.common_library.model

data class UpdateHealthKitAuthorizationResp(
    var data: UpdateHealthKitAuthorizationData?
)
