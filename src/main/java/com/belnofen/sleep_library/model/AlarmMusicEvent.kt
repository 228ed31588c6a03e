/*
 * Immutable data holder wrapping one LocalSleepMusic, with generated equals and copy.
 */
package com.belnofen.sleep_library.model

import com.belnofen.common_library.model.sleep.LocalSleepMusic

data class AlarmMusicEvent(val localSleepMusic: LocalSleepMusic)
