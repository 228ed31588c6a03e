/*
 * Backs a baby health home screen: it loads the baby list, then details and "baby_homepage"
 * resources for one baby, and turns clicks into navigation. Each result is published through its
 * own SingleLiveEvent, so the screen observes babyList, currentBaby, babyInfo and babyResources
 * and decides which call comes next. Exceptions in the coroutine methods go to handleError, and an
 * unsuccessful list response shows its message as a toast. Only init and getBabyInfo show a
 * loading indicator; the resource calls run without one.
 */
package com.belnofen.baby_library.vm

import android.view.View
import com.veldatia.core.http.BabyRepository
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.baby_library.R
import com.belnofen.baby_library.api.BabyRecordRepository
import com.belnofen.baby_library.widget.SelectBabyPopupWindow
import com.belnofen.common_library.coroutine.IBHResponse
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.baby.BabyListResp
import com.belnofen.common_library.model.baby.BabyResources
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.router.tools.toQuestionEditActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import kotlinx.coroutines.launch
import org.json.JSONObject

class BabyHealthHomeVM : BHVM() {

    val babyList: SingleLiveEvent<List<BabyListResp.ResultBean>> = SingleLiveEvent()

    val currentBaby: SingleLiveEvent<BabyListResp.ResultBean> = SingleLiveEvent()

    /**
     * 本地缓存ID
     */
    var mLocalBabyId: Int = BabyRepository.getBabyChangeId()

    val babyInfo: SingleLiveEvent<BabyItemInformation> = SingleLiveEvent()

    val babyResources: SingleLiveEvent<BabyResources> = SingleLiveEvent()

    fun init() {
        coroutineSupport.launch {
            try {
                showLoading()
                val response: IBHResponse? = RecordRepository.getBabyList()
                // Dismissed before babyList is set: its observer starts getBabyInfo, whose own
                // loading indicator must stay up until that request finishes.
                dismissLoading()
                // result stays null when the response is null or unsuccessful, so the cast below
                // yields null and babyList is left unchanged; only a successful response reaches
                // the cast.
                var result: IBHResponse? = null
                if (response != null) {
                    if (response.isSuccessful()) {
                        result = response
                    } else {
                        BHToastUtil.show(response.message())
                    }
                }
                (result as BabyListResp?)?.run {
                    babyList.value = results
                }
            } catch (e: Exception) {
                // Needed when getBabyList itself throws, because the dismissal above is then never
                // reached.
                dismissLoading()
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun getBabyResources(babyId: Int) {
        coroutineSupport.launch {
            try {
                // Whatever data holds is published as is, so observers are notified on every
                // successful call.
                babyResources.value = RecordRepository.getBabyResources("baby_homepage", babyId).data
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun closeBabyResources(babyId: Int) {
        coroutineSupport.launch {
            try {
                // Closes the same resource slot that getBabyResources reads; the response is
                // ignored and nothing is published.
                RecordRepository.closeBabyResources("baby_homepage", babyId)
            } catch (e: Exception) {
                handleError(e)
                e.printStackTrace()
            }
        }
    }

    fun getBabyInfo(babyId: Int) {
        startForContext {
            showLoading()
            // The request is callback based and needs the context that startForContext supplies.
            BabyRecordRepository.getBabyItemInfo(it, babyId, object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    json?.run {
                        // A null body or a failed parse leaves babyInfo untouched, so observers
                        // are not notified.
                        FastJsonUtils.fromJson(this, BabyItemInformation::class.java)?.let {
                            babyInfo.value = it
                        }
                    }
                }

                // Dismisses the indicator shown before this request was sent.
                override fun onFinish() {
                    super.onFinish()
                    dismissLoading()
                }
            })
        }
    }

    fun onClick(view: View) = startForContext {
        when (view.id) {
            R.id.ll_select_baby -> {
                SelectBabyPopupWindow(it, babyList.value, currentBaby.value) { bean ->
                    val id = bean.id
                    // Picking the baby that is already selected (same id) does not republish
                    // currentBaby, so its observers fire only on a real change.
                    if (id != currentBaby.value?.id) {
                        currentBaby.value = bean
                    }
                }.show(view)
            }
            R.id.btn_baby_feed_back -> {
                toQuestionEditActivity("宝宝档案", "app_kids")
            }
            R.id.btn_begin_evaluation -> {
                // Does nothing until babyInfo has loaded; is_evaluation chooses evaluate_url (the
                // report) when true and evaluation_url (starting an evaluation) otherwise.
                babyInfo.value?.let {
                    if (it.is_evaluation) {
                        toCommonBrowserActivity("宝宝营养评估报告", it.evaluate_url)
                    } else {
                        toCommonBrowserActivity("宝宝营养评估", it.evaluation_url)
                    }
                }
            }
            R.id.tv_baby_suggestion_content -> {
                toCommonBrowserActivity("养育建议", babyInfo.value?.report_url)
            }
        }
    }
}
