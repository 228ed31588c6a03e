/*
 * Serves sleep-count and sleep-duration histograms, each paged by its own counter. Each fetch
 * optionally advances its counter, requests that page from BabyRecordRepository.getSleepStatistic
 * with a fixed statistic key and the role token, and sets the reply's data on its LiveData,
 * replacing the previous value; errors go to HttpErrorConsumer.
 */
package com.belnofen.baby_library.vm

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment

import com.veldatia.core.http.util.HttpErrorConsumer
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.entity.BabySleepHistogramData
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.family.FamilyRoleHelper

class BabySleepStatisticsVM : BHVM() {
    val sleepCountStats = MutableLiveData<BabySleepHistogramData>()
    val sleepDurationStats = MutableLiveData<BabySleepHistogramData>()

    var sleepCountCurrentPage = 1
    var sleepDurationCurrentPage = 1

    /**
     * Read once when the view model is built, so a later role change is not picked up here.
     */
    var token: String = FamilyRoleHelper.getCurrentRole().token

    /**
     * isLoadMore false does not reset the page: after two load-mores the page is 3, and a plain
     * call asks for page 3 again.
     */
    fun getSleepCount(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            sleepCountCurrentPage++
        }
        BabyRecordRepository.getSleepStatistic(token, "sleep_times", sleepCountCurrentPage)
                .subscribe({ resp ->
                    sleepCountStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }

    fun getSleepDuration(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            sleepDurationCurrentPage++
        }
        BabyRecordRepository.getSleepStatistic(token, "sleep_duration", sleepDurationCurrentPage)
                .subscribe({ resp ->
                    sleepDurationStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }

}
