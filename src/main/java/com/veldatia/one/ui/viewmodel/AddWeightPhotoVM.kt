/*
 * Pages through the user's weight history into an observable list and picks the first record as
 * the default selection. It also turns clicks and a picked photo path into one-shot events for the
 * screen. onFirstLoad resets paging and then calls load. onLoadMore calls load again only until
 * the page counter passes the total page count from the server.
 */
package com.veldatia.one.ui.viewmodel

import android.databinding.ObservableArrayList
import android.text.TextUtils
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.one.datalayer.UserRecordRepository
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.account.UserWeightRecord
import com.belnofen.common_library.model.other.SelectedPhotoDate
import com.belnofen.common_library.jetpack.viewmodel.BHVM as BaseVM

class AddWeightPhotoVM : BaseVM() {

    val list: ObservableArrayList<UserWeightRecord> = ObservableArrayList()

    val nextEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    val lookImageEvent: SingleLiveEvent<UserWeightRecord> = SingleLiveEvent()

    val selectFinishEvent: SingleLiveEvent<SelectedPhotoDate> = SingleLiveEvent()

    var selectData: UserWeightRecord? = null

    /**
     * Next page to request, which only moves forward after a successful response.
     */
    private var mPage: Int = 1

    private var mTotalPage: Int = 1

    override fun onFirstLoad() {
        super.onFirstLoad()
        mPage = 1
        list.clear()
        load(mPage)
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // mPage is already one past the last page loaded, so with 3 total pages this stops loading
        // once mPage reaches 4.
        if (mPage > mTotalPage) {
            return
        }
        load(mPage)
    }

    private fun load(page: Int) {
        UserRecordRepository.getWeightHistory(page).subscribe(HttpSingleObserver({
            resetLoadStatus()
            mPage++
            mTotalPage = it.total_pages
            if (it.records.isNotEmpty()) {
                // Only the first non-empty response sets the default, and an existing selection is
                // never replaced here.
                if (selectData == null) {
                    selectData = it.records[0]
                }
                list.addAll(it.records)
            }
        }, onError = {
            resetLoadStatus()
        }))
    }

    fun nextClick() {
        nextEvent.call()
    }

    fun lookImageClick(record: UserWeightRecord) {
        lookImageEvent.value = record
    }

    fun selectPhoto(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        // With no selection, the path is dropped and no event fires.
        selectData?.apply {
            selectFinishEvent.value = SelectedPhotoDate(weight, record_on, path)
        }
    }
}
