/*
 * Wraps one HealthKitAuthorizationData that may be null, so callers must check it.
 */
package com.belnofen.common_library.model

import androidx.annotation.Keep

@Keep
data class HealthKitAuthorizationResp(val data:HealthKitAuthorizationData?)
