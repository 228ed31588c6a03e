/*
 * Serves four feeding histograms: breast-feed count, bottled count, formula amount and bottled
 * breast-milk amount. Each has its own LiveData and page counter, and each fetch method optionally
 * advances only its own counter, requests that page from BabyRecordRepository.getFeedingStatistic
 * with a fixed statistic key and the role token, and replaces its LiveData value with the reply's
 * data. Errors go to HttpErrorConsumer, and the subscription is handed to addToOwner with the
 * fragment.
 */
package com.belnofen.baby_library.vm

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment

import com.veldatia.core.http.util.HttpErrorConsumer
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.entity.BabyHistogramData
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.family.FamilyRoleHelper

class FeedingStatisticsVM : BHVM() {
    val breastFeedStats = MutableLiveData<BabyHistogramData>()
    val bottledBreastStats = MutableLiveData<BabyHistogramData>()
    val formulaMilkAmountStats = MutableLiveData<BabyHistogramData>()
    val bottledBreastAmountStats = MutableLiveData<BabyHistogramData>()

    /**
     * Counters are independent, so paging one chart never moves another; all start at page 1.
     */
    var breastFeedCurrentPage = 1
    var bottledBreastCurrentPage = 1
    var formulaMilkCurrentPage = 1
    var bottledBreastAmountPage = 1

    /**
     * Captured at construction; if the role is switched afterwards, this token is still used.
     */
    var token: String = FamilyRoleHelper.getCurrentRole().token

    /**
     * A call with isLoadMore false re-requests the current page instead of returning to page 1.
     */
    fun getBreastFeedHistogram(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            breastFeedCurrentPage++
        }
        BabyRecordRepository.getFeedingStatistic(token, "breast_feed_times", breastFeedCurrentPage)
                .subscribe({ resp ->
                    breastFeedStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }

    fun getBottledBreastHistogram(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            bottledBreastCurrentPage++
        }
        BabyRecordRepository.getFeedingStatistic(token, "bottled_times", bottledBreastCurrentPage)
                .subscribe({ resp ->
                    bottledBreastStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }

    fun getFormulaMilkAmountHistogram(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            formulaMilkCurrentPage++
        }
        BabyRecordRepository.getFeedingStatistic(token, "formula_milk_amount", formulaMilkCurrentPage)
                .subscribe({ resp ->
                    formulaMilkAmountStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }

    /**
     * Advances bottledBreastAmountPage, not bottledBreastCurrentPage, which keeps amount paging
     * apart from count paging.
     */
    fun getBottledBreastAmountHistogram(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            bottledBreastAmountPage++
        }
        BabyRecordRepository.getFeedingStatistic(token, "bottled_breast_amount", bottledBreastAmountPage)
                .subscribe({ resp ->
                    bottledBreastAmountStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }
}
