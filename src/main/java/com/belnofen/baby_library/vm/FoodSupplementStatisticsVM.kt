/*
 * Serves the complementary-food histogram: requestData optionally advances a single page counter,
 * fetches that page from BabyRecordRepository.getFoodSupplementStatistic with the role token, and
 * replaces foodStats with the reply's data.
 */
package com.belnofen.baby_library.vm

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment

import com.veldatia.core.http.util.HttpErrorConsumer
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.entity.BabyFoodHistogramData
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.family.FamilyRoleHelper

class FoodSupplementStatisticsVM : BHVM() {
    val foodStats = MutableLiveData<BabyFoodHistogramData>()
    var currentPage = 1
    var token: String = FamilyRoleHelper.getCurrentRole().token

    /**
     * The page is only ever incremented here; with isLoadMore false, the current page, not page 1,
     * is fetched again.
     */
    fun requestData(isLoadMore: Boolean = false, fragment: Fragment) {
        if (isLoadMore) {
            currentPage++
        }
        BabyRecordRepository.getFoodSupplementStatistic(token, "complementary_food_times", currentPage)
                .subscribe({ resp ->
                    foodStats.value = resp.data
                }, HttpErrorConsumer()).addToOwner(fragment)
    }
}
