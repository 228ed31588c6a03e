/*
 * Wraps BabyRepository's milk powder search, quick search and comparison add/remove requests for
 * one activity, and reports results to an IGetMilkPowderSearchListener. Each subscription is tied
 * to the activity through addToOwner, so mActivity must be a BaseActivity or the cast throws. The
 * search calls invoke their finish callback after both success and error. The add and remove calls
 * instead post MilkComparCountEvent on EventBus.
 */
package com.veldatia.one.app.tools.baby.helper

import android.app.Activity

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.tools.baby.bean.IGetMilkPowderSearchListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.event.MilkComparCountEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.repository.BabyRepository

import de.greenrobot.event.EventBus

import io.reactivex.functions.Action

class GetMilkPowderSearchHelper(activity: Activity,
                                     private var mIGetFoodSearchSortTypeListener: IGetMilkPowderSearchListener?)
    : BaseHelper(activity) {

    /**
     * Fetches one page of results and hands the data to the listener together with
     * response.max_page. getSearchFinish runs whether the data was present or the request failed.
     */
    fun foodSearch(page: Int, mQueryString: String?) {
        showLoading()
        if (mActivity != null && mQueryString != null) {
            BabyRepository.milkPowderSearch(mQueryString,page)
                    .subscribe({ response ->
                        response.data?.let {
                            mIGetFoodSearchSortTypeListener?.getSearchResult(it, response.max_page)
                        }
                        mIGetFoodSearchSortTypeListener?.getSearchFinish()
                        dismissLoading()
                    }, HttpErrorConsumer {
                        dismissLoading()
                        mIGetFoodSearchSortTypeListener?.getSearchFinish()
                    }).addToOwner(mActivity as BaseActivity)
        }
    }

    /**
     * Unlike foodSearch, this shows no loading indicator and passes no page count. It still calls
     * getQuickSearchFinish after success or error.
     */
    fun quickSearch(encodeKey: String?) {
        if (mActivity != null && encodeKey != null) {
            BabyRepository.quickMilkPowderSearch(encodeKey)
                    .subscribe({
                        it.data?.let {
                            mIGetFoodSearchSortTypeListener?.getQuickSearchResult(it)
                        }
                        mIGetFoodSearchSortTypeListener?.getQuickSearchFinish()
                    }, HttpErrorConsumer {
                        mIGetFoodSearchSortTypeListener?.getQuickSearchFinish()
                    }).addToOwner(mActivity as BaseActivity)
        }
    }

    /**
     * When the server reports if_exist, a toast tells the user the product is already in the list.
     * The count event is posted after any successful response, even one with null data.
     */
    fun milkCompare(foodId: String?) {
        if (foodId != null && mActivity != null) {
            showLoading()
            BabyRepository.milkCompare(foodId)
                    .subscribe({
                        val data = it.data
                        if (data != null) {
                            dismissLoading()
                            if (data.if_exist) {
                                BHToastUtil.show("已添加过此奶粉")
                            }
                        }
                        EventBus.getDefault().post(MilkComparCountEvent())
                    }, HttpErrorConsumer { dismissLoading() })
                    .addToOwner(mActivity as BaseActivity)
        }
    }

    /**
     * Posts the count event on success; this method only dismisses the loading indicator and never
     * shows it.
     */
    fun deleteMilkCompare(foodId: String?) {
        if (foodId != null && mActivity != null) {
            BabyRepository.deleteMilkCompare(foodId)
                    .subscribe(Action {
                        this@GetMilkPowderSearchHelper.dismissLoading()
                        EventBus.getDefault().post(MilkComparCountEvent())
                    }, HttpErrorConsumer { this@GetMilkPowderSearchHelper.dismissLoading() })
                    .addToOwner(mActivity as BaseActivity)
        }
    }

    /**
     * With the listener set to null, responses that arrive later are skipped by the ?. calls.
     */
    public override fun onDestroy() {
        super.onDestroy()
        mIGetFoodSearchSortTypeListener = null
    }
}
