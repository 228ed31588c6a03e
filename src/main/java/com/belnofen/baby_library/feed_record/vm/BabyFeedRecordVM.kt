/*
 * Loads a baby's feed records for a date range in a coroutine and publishes the returned date list
 * to observers through a single-shot live event. On the same response it decides whether the
 * back-fill tip is shown. That decision is posted over EventBus and stored per account key.
 */
package com.belnofen.baby_library.feed_record.vm

import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.handleError
import com.belnofen.baby_library.feed_record.bean.BabyFeedRecordTipEvent
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.baby.BabyFeedRecordRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class BabyFeedRecordVM : BHVM() {

    /**
     * Read on first use and then cached for this instance's lifetime, so a later role change is
     * not seen here.
     */
    val babyToken by lazy { FamilyRoleHelper.getCurrentRole().token }
    //用于数据展示
    var mFeedRecordList = SingleLiveEvent<List<BabyFeedRecordRsp>>()
    fun getBabyFeedRecordList(start_date: String, type: String, baby_id: String, direct: String, include_start_date: Boolean) {
        coroutineSupport.launch {
            try {
                val map = HashMap<String, String>()
                map["role_token"] = babyToken
                map["start_date"] = start_date
                map["type"] = type
                map["baby_id"] = baby_id
                map["direct"] = direct
                val babyInfo = HealthyRepository.getBabyFeedRecordList(map, include_start_date)
                if (babyInfo != null) {
                    val dates = babyInfo.data?.dates
                    // The flag defaults to true. Once any dates arrive it is stored as false, and
                    // this block is skipped on every later call. So the tip is only posted while
                    // no dates have ever loaded.
                    if (AccountPreference.getBooleanValueAndUKey("feed_record_tip", true)) {
                        if (ListUtil.isEmpty(dates)) {//是否显示补录提示
                            EventBus.getDefault().post(BabyFeedRecordTipEvent(true))
                        } else {
                            AccountPreference.setValueAndUKey("feed_record_tip", false)
                            EventBus.getDefault().post(BabyFeedRecordTipEvent(false))
                        }
                    }
                    // A null dates list leaves the previous value in place instead of clearing it.
                    if (dates != null) {
                        mFeedRecordList.value = dates
                    }
                }
            } catch (e: Exception) {
                // No value is posted on failure, so observers keep the last list.
                handleError(e)
                e.printStackTrace()
            }
        }
    }


}
