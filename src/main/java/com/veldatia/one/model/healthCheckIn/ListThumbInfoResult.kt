/*
 * Wraps a nullable list of HealthPunchDetailInfo items, so callers must handle null.
 */
package com.veldatia.one.model.healthCheckIn

import com.veldatia.one.model.HealthPunchDetailInfo

class ListThumbInfoResult(val checkin_activities: List<HealthPunchDetailInfo>?)
