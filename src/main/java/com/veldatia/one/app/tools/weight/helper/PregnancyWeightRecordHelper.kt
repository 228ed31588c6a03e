/*
 * Fetches the pregnancy weight detail through WeightRepository and pushes each field of the result
 * to a PregnancyWeightRecordCallback. loadData shows a loading indicator, subscribes, and passes
 * any non-null data to updateViewByLoseWeightSpecial. It dismisses loading on both success and
 * error, and ties the subscription to the host activity through addToOwner. Weights are converted
 * with WeightUnitManager before they reach the callback. onDestroyView clears the callback, after
 * which results that arrive later are dropped.
 */
package com.veldatia.one.app.tools.weight.helper

import android.app.Activity
import android.content.Context
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.app.tools.weight.entity.PregnantWeightData
import com.veldatia.one.app.tools.weight.helper.callback.PregnancyWeightRecordCallback
import com.veldatia.one.app.tools.weight.net.WeightRepository
import com.veldatia.one.ui.helper.BaseFragmentHelper
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.utils.WeightUnitManager

class PregnancyWeightRecordHelper(activity: Activity, mCtx: Context, private var mWeightRecordProgressCallback: PregnancyWeightRecordCallback?) :
        BaseFragmentHelper(activity, mCtx as Context?) {

    fun loadData() {
        // Nothing is loaded when the host activity is null; the subscription is registered with
        // that activity cast to BaseActivity.
        mActivity?.let {
            showLoading()
            WeightRepository.getPregnantWeightDetail()
                    .subscribe({
                        // A response with null data skips every callback but still dismisses
                        // loading.
                        it.data?.let { it1 ->
                            updateViewByLoseWeightSpecial(it1)
                        }
                        dismissLoading()
                    }, HttpErrorConsumer {
                        dismissLoading()
                    }).addToOwner((mActivity as BaseActivity))
        }
    }

    private fun updateViewByLoseWeightSpecial(user: PregnantWeightData) {
        // Returns early once onDestroyView has cleared the callback.
        if (mWeightRecordProgressCallback == null) return
        mWeightRecordProgressCallback?.beforePregnantWeight(
                WeightUnitManager.getWeight(
                        mCtx,
                        user?.before_pregnant_weight!!
                ).toString()
        )
        // An exact zero difference shows a fixed label in place of the server's diff_weight_tag.
        if (user?.diff_weight == 0.0f) {
            mWeightRecordProgressCallback?.progressType("已增重")
        } else {
            mWeightRecordProgressCallback?.progressType(user?.diff_weight_tag)
        }
        // The sign is dropped, so a diff_weight of -1.5 and one of 1.5 both pass the converted
        // value of 1.5.
        mWeightRecordProgressCallback?.recordWeight(
                WeightUnitManager.getWeight(
                        mCtx,
                        Math.abs(user?.diff_weight!!)
                )
        )
        mWeightRecordProgressCallback?.weightUnit(WeightUnitManager.weightUnit(mCtx))
        mWeightRecordProgressCallback?.latestWeight(
                WeightUnitManager.getWeight(
                        mCtx,
                        user?.latest_weight!!
                ).toString()
        )
        mWeightRecordProgressCallback?.getGestationalWeek(user?.diff_weeks_text)
        // latest_weight_at is reformatted by DateFormatUtils.string2String into a year-month-day
        // pattern.
        mWeightRecordProgressCallback?.latestDate(
                DateFormatUtils.string2String(
                        user?.latest_weight_at,
                        "yyyy年M月d日"
                )
        )
        mWeightRecordProgressCallback?.getLatestWeightWeeks(user?.latest_weight_weeks)
        mWeightRecordProgressCallback?.getBeforePregnantWeightStatus(user?.before_pregnant_weight_tag_text)
        mWeightRecordProgressCallback?.getLatestWeightTag(user?.latest_weight_tag)

        mWeightRecordProgressCallback?.latestWeightRecordPeriod("最新体重")

        // The source is reported only when it is non-null.
        user?.latest_weight_source?.let {
            mWeightRecordProgressCallback?.getLatestWeightSource(it)
        }

        // A latest weight of exactly 0.0 is reported as the empty state.
        mWeightRecordProgressCallback?.latestWeightEmptyStatus(user.latest_weight == 0.0f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the callback cleared, a response that arrives after teardown stops at the null
        // check in updateViewByLoseWeightSpecial.
        this.mWeightRecordProgressCallback = null
    }
}
