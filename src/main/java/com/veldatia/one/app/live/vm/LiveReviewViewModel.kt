/*
 * Loads the replay list and the live-room status from LiveRepository and posts each result to its
 * own SingleLiveEvent for observers.
 */
package com.veldatia.one.app.live.vm

import com.veldatia.one.app.live.entity.LiveExistEntity
import com.veldatia.one.app.live.entity.LiveReplayListEntity
import com.veldatia.one.app.live.net.LiveRepository
import com.belnofen.common_library.extensionfunc.subscribeExt
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM

class LiveReviewViewModel : BHVM() {
    val repository = LiveRepository

    val liveListData = SingleLiveEvent<LiveReplayListEntity>()
    fun getLiveList() {
        repository.getLiveList().subscribeExt {
            liveListData.postValue(it)
        }
    }

    val liveExistData = SingleLiveEvent<LiveExistEntity?>()
    fun liveExist(roomType: String? = null) {
        repository.liveExist(roomType).subscribe({
            liveExistData.postValue(it)
        }, {
            // Errors post null, so an observer of liveExistData also hears back on failure and
            // must handle a null value.
            liveExistData.postValue(null)
        })
    }
}
