/*
 * Keeps one baby's diet records sorted into six meal lists and picks which baby the diet screen is
 * about. initDietData fills the lists from a flat record list. getBabyInfo fetches the baby list
 * and calls exactly one of three callbacks: no baby, only babies under 2, or a chosen baby.
 * Choosing a baby sets babyId and currentAge. point() then reads babyId, so it reports -1 unless a
 * baby was chosen first. getBabyCertificate separately loads and stores access data for a given
 * baby id.
 */
package com.veldatia.one.app.tools.baby.helper

import android.content.Context
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.app.tools.baby.bean.BabyCertificate
import com.veldatia.one.datalayer.http.api.RecordApi
import com.belnofen.baby_library.util.BabySensorsUtils
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.baby.BabyListResp.ResultBean
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeBabyListHelper
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.babyHelper.babyImpl.IBabyListListener
import org.json.JSONObject

/**
 * BBD 记录 时间餐 数据 帮助类
 */

class BabyDietRecordDataHelper {

    /**
     * Each list holds records of one time_type code and is filled only by initDietData: 1
     * breakfast, 2 lunch, 3 dinner, and 6, 7 and 8 the snacks after each of those meals.
     */
    val breakfastList: ArrayList<RecordFood> = ArrayList()

    val snacksBreakfastList: ArrayList<RecordFood> = ArrayList()

    val lunchList: ArrayList<RecordFood> = ArrayList()

    val snacksLunchList: ArrayList<RecordFood> = ArrayList()

    val dinnerList: ArrayList<RecordFood> = ArrayList()

    val snacksDinnerList: ArrayList<RecordFood> = ArrayList()

    var recordOn: String? = ""

    /**
     * Stays -1 until checkBabyInfo or checkBabyAge picks a baby.
     */
    var babyId = -1

    /**
     * Whole-year age as text, set together with babyId; null until a baby is chosen.
     */
    var currentAge: String? = null

    /**
     * Replaces the lists rather than appending, because clear() runs first; null or empty input
     * leaves every list empty. Records with any other time_type, such as 4 or 5, are dropped.
     */
    fun initDietData(recordList: List<RecordFood>?) {
        clear()
        if (recordList==null||recordList.isEmpty()) return
        for(i in 0 until recordList.size){
            val item = recordList[i]
            when (item.time_type) {
                1 -> breakfastList.add(item)
                2 -> lunchList.add(item)
                3 -> dinnerList.add(item)
                6 -> snacksBreakfastList.add(item)
                7 -> snacksLunchList.add(item)
                8 -> snacksDinnerList.add(item)
                else -> {
                }
            }
        }
    }

    fun clear() {
        breakfastList.clear()
        lunchList.clear()
        dinnerList.clear()
        snacksBreakfastList.clear()
        snacksLunchList.clear()
        snacksDinnerList.clear()
    }

    /**
     * True only when none of the six lists holds a record, for example right after
     * initDietData(null).
     */
    fun isEmpty(): Boolean {
        return breakfastList.isEmpty() && lunchList.isEmpty() && dinnerList.isEmpty() &&
                snacksBreakfastList.isEmpty() && snacksLunchList.isEmpty() && snacksDinnerList.isEmpty()
    }

    /**
     * 获取 Baby 信息
     * @Unit : 更新 UI
     */
    fun getBabyInfo(noBaby: () -> Unit, ageYoungBaby: () -> Unit, baby: (ResultBean) -> Unit) {
        FacadeBabyListHelper.getBabyList(true, object : IBabyListListener {
            override fun getBabyListSuccess(resultBean: MutableList<ResultBean>?) {
                // Every path through checkBabyInfo ends in exactly one of noBaby, ageYoungBaby or
                // baby.
                checkBabyInfo(resultBean, noBaby, ageYoungBaby, baby)
            }
        })
    }

    private fun checkBabyInfo(resultBean: MutableList<ResultBean>?, noBaby: () -> Unit, ageYoungBaby: () -> Unit, baby: (ResultBean) -> Unit) {
        if (ListUtil.isEmpty(resultBean)) {
            //当 baby 为空
            noBaby.invoke()
        } else {
            //判断 当前 角色
            val homeViewUserBean = FacadeHomeCurrentRoleHelper.getCurrentRole()
            // Prefers the baby whose id matches the current home role; when none matches,
            // checkBabyAge searches the whole list instead.
            val t: ResultBean? = resultBean?.firstOrNull { it.id == homeViewUserBean.id }
            if (t == null) {
                //当 宝 宝 未 被选中 才会 执 行 点
                checkBabyAge(resultBean, ageYoungBaby, baby)
            } else {
                //当 宝宝 选中时候
                val birthday = t.birthday
                // A matched baby under 2, or one with no birthday, goes straight to ageYoungBaby
                // without trying the others. For example, a selected 1-year-old gives ageYoungBaby
                // even if a sibling is 3.
                if (birthday != null) {
                    if (DateFormatUtils.getAgeByBirthDay(birthday) >= 2) {
                        // babyId and currentAge are set before baby(t), so the callback and later
                        // point() calls see the chosen baby.
                        babyId = t.id
                        currentAge = DateFormatUtils.getAgeByBirthDay(birthday).toString()
                        baby(t)
                    } else {
                        ageYoungBaby.invoke()
                    }
                } else {
                    ageYoungBaby.invoke()
                }
            }
        }
    }

    private fun checkBabyAge(resultBean: MutableList<ResultBean>?, ageYoungBaby: () -> Unit, baby: (ResultBean) -> Unit) {
        // Takes the first baby in list order whose birthday gives an age of 2 or more; babies
        // without a birthday never match.
        val t: ResultBean? = resultBean?.firstOrNull {
            if (it.birthday != null) {
                if (DateFormatUtils.getAgeByBirthDay(it.birthday) >= 2) {
                    return@firstOrNull true
                }
                return@firstOrNull false
            }
            false
        }
        if (t == null) {
            ageYoungBaby.invoke()
        } else {
            babyId = t.id
            // t.birthday cannot be null here, because the filter above rejects null birthdays.
            currentAge = DateFormatUtils.getAgeByBirthDay(t.birthday).toString()
            baby(t)
        }
    }

    /**
     * 获取 Baby 证 书
     */
    fun getBabyCertificate(babyId: Int, context: Context, success: () -> Unit) {
        // Reset before the request, so the flag stays false and success never runs if the response
        // is null or fails to parse.
        BabyCertificate.certificateStatus = false
        RecordApi.getBabyItemInfo(context, babyId, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                if (jsonObject == null) return
                val itemInformation = FastJsonUtils.fromJson(jsonObject, BabyItemInformation::class.java)
                if (itemInformation != null) {
                    // The token, user_key and id are stored and the flag set before success runs,
                    // so the callback can rely on them.
                    BabyCertificate.setCertificate(itemInformation.token, itemInformation.user_key, itemInformation.id)
                    BabyCertificate.certificateStatus = true
                    success.invoke()
                }
            }
        })
    }

    /**
     * Maps the saved tab index 0, 1 or 2 to its label; any other index keeps the first label.
     */
    fun point() {
        var currentRecommend = "食物种类"
        when (UserRepository.getBabyDietRecordIndex()) {
            0 -> currentRecommend = "食物种类"
            1 -> currentRecommend = "微量营养素"
            2 -> currentRecommend = "热量"
        }
        BabySensorsUtils.app_view_children_diet_activity(babyId.toString(), currentRecommend)
    }

}
