/*
 * Wraps a nullable RestData; SleepRouter posts it on the default EventBus.
 */
package com.belnofen.sleep_library.model

import com.belnofen.common_library.model.sleep.RestData

data class ModifyRestRecordEvent(val restData: RestData?)
