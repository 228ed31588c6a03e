/*
 * Supports a baby-food search screen: it runs quick and paged food searches, marks results that
 * are already in the caller's selection, and shows or hides the history and selected-food views.
 * It also turns the selection into a feed-record request and submits it, and connects the dialogs,
 * list views and toolbar to lambdas the caller supplies. The caller owns the selection list and
 * passes it into each call. The mutable fields recordOn, recordId and calendarRecordOn are shared
 * state the caller should set first. getRequestBody reads recordOn from the field, and
 * showAddDialog passes calendarRecordOn to the dialog.
 */
package com.belnofen.baby_library.feed_record.helper

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.app.ActionBar
import android.text.TextUtils
import android.view.View
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.belnofen.baby_library.dialog.BabyFoodAddDialog
import com.belnofen.baby_library.dialog.BabyFoodAddListener
import com.belnofen.baby_library.dialog.BabyFoodModifyDialog
import com.belnofen.baby_library.dialog.BabyFoodModifyListener
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.baby_library.feed_record.SearchBabyFoodActivity
import com.belnofen.baby_library.feed_record.bean.BabyRecordFoodParams
import com.belnofen.baby_library.widget.SearchBabyFoodRecordedView
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.model.baby.BabyFoodSearchResp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.widgets.SearchBabyFoodHistoryView
import com.belnofen.common_library.widgets.callback.BabyFoodSearchToolBarListener
import com.belnofen.common_library.widgets.callback.FoodItemClickListener
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import okhttp3.RequestBody

class BabyFoodSearchHelper {
    val flag = "complementary_food"
    /**
     * Both lazy values are read from the current family role on first access and then kept, so a
     * later role switch does not change them for this instance; babyId is what getRequestBody
     * sends as baby_id.
     */
    val babyToken: String by lazy { FamilyRoleHelper.getCurrentRole().token.orEmpty() }
    val babyId: Int by lazy { FamilyRoleHelper.getCurrentRole().id }


    /**
     * Given to the add dialog together with the food item each time showAddDialog runs.
     */
    var calendarRecordOn: String? = null
    /**
     * getRequestBody compares each start-time group against this field, not against the recordOn
     * argument of recordFoodList, to decide which group carries the existing record id.
     */
    var recordOn: String? = null
    var recordId: String? = null


    /**
     * The history view is hidden when the list is empty and otherwise shown with the full list; a
     * null view makes both branches no-ops.
     */
    fun refreshHistoryListView(historyList: MutableList<String>, babyFoodHistory: SearchBabyFoodHistoryView?) {
        if (ListUtil.isEmpty(historyList)) {
            babyFoodHistory?.visibility = View.GONE
        } else {
            babyFoodHistory?.visibility = View.VISIBLE
            babyFoodHistory?.setSearchHistoryData(historyList)
        }
    }

    /**
     * Only non-null arguments are put into the query map, so a null baby_id or key is left out of
     * the request instead of being sent empty. Each returned item is marked against the selection
     * before being copied into a new list, and a null data field gives an empty list.
     */
    suspend fun quickSearch( baby_id: String?, key: String?, mSelectAllFoodList: ArrayList<BabyFoodItemRsp>): List<BabyFoodItemRsp> {
        val searchList = arrayListOf<BabyFoodItemRsp>()
        val keyWordMap = HashMap<String, String>()
        baby_id?.let { keyWordMap.put("baby_id", it) }
        key?.let { keyWordMap.put("key", it) }
        val babyFoodRsp: BabyFoodSearchResp = HealthyRepository.searchQuickBabyFood(keyWordMap)
        babyFoodRsp.data?.let { list ->
            list.forEach {
                refreshSelectData(mSelectAllFoodList, it)
                searchList.add(it)
            }
        }
        return searchList
    }


    /**
     * Works like quickSearch, but also sends the page value and a fixed page_from marker, and it
     * calls the paged search endpoint.
     */
    suspend fun doSearch( baby_id: String?, key: String?, page: String, mSelectAllFoodList: ArrayList<BabyFoodItemRsp>): List<BabyFoodItemRsp> {
        val searchList = arrayListOf<BabyFoodItemRsp>()
        val keyWordMap = HashMap<String, String>()
        baby_id?.let { keyWordMap.put("baby_id", it) }
        key?.let { keyWordMap.put("key", it) }
        keyWordMap.put("page", page)
        keyWordMap.put("page_from", "baby_diet")
        val babyFoodRsp: BabyFoodSearchResp = HealthyRepository.searchBabyFood(keyWordMap)
        babyFoodRsp.data?.let { list ->
            list.forEach {
                refreshSelectData(mSelectAllFoodList, it)
                searchList.add(it)
            }
        }
        return searchList
    }




    /**
     * Resets the flag first so an item that was deselected does not keep a stale check mark. The
     * scan stops at the first matching food_id. For example, if the selection holds food_id 5 with
     * some feedback, a result with food_id 5 becomes checked and takes that feedback, and any
     * other result stays unchecked.
     */
    fun refreshSelectData(mSelectAllFoodList: ArrayList<BabyFoodItemRsp>, food: BabyFoodItemRsp) {
        food.isCheck = false
        for (i in 0 until mSelectAllFoodList.size) {
            if (mSelectAllFoodList[i].food_id == food.food_id) {
                food.isCheck = true
                food.feedback = mSelectAllFoodList[i].feedback
                break
            }
        }
    }


    fun refreshRecordView(mSelectAllFoodList: ArrayList<BabyFoodItemRsp>, babyFoodRecorded: SearchBabyFoodRecordedView?) {
        if (ListUtil.isEmpty(mSelectAllFoodList)) {
            babyFoodRecorded?.visibility = View.GONE
        } else {
            babyFoodRecorded?.visibility = View.VISIBLE
            babyFoodRecorded?.setSearchHistoryData(mSelectAllFoodList)
        }
    }


    /**
     * An empty selection is allowed only when recordId is set, since the request then still
     * carries the existing record with an empty food list. More than 20 foods are refused with a
     * toast before anything is saved or sent.
     */
    fun recordFoodList(
        mSelectAllFoodList: ArrayList<BabyFoodItemRsp>,
        activity: SearchBabyFoodActivity,
        recordOn: String?,
        recordId: String?
    ) {
        if (ListUtil.isEmpty(mSelectAllFoodList) && TextUtils.isEmpty(recordId)) {
            BHToastUtil.show("请选择辅食")
            return
        }
        if (mSelectAllFoodList.size > 20) {
            BHToastUtil.show("最多添加20个食物")
            return
        }
        // History is saved before the network call, so it is kept even if the request later fails.
        BabyFeedUtils.saveBabyFoodHistory(activity, mSelectAllFoodList)

        val requestBody = getRequestBody(recordId, mSelectAllFoodList)
        if (requestBody != null) {
            // The token is read from the current role at call time rather than from the lazy
            // babyToken field.
            val babyToken = FamilyRoleHelper.getCurrentRole().token
            HealthyRepository.createBabyRecord(babyToken, requestBody)
                .subscribe(Action {
                    EventBus.getDefault().post(BabyRecordRefreshEvent(recordOn))
                    EventBusManager.sendEvent(activity, "baby_food_supplement_histogram_refresh", true)
                    EventBusManager.sendEvent(activity, "baby_refresh_baby_home_event", BabyAddRecordEvent(recordOn))
                    System.out.print("记录成功")
                    activity.finish()
                }, HttpErrorConsumer())
                .addTo(activity)
        }

    }

    private fun getRequestBody(
        recordId: String?,
        mSelectAllFoodList: ArrayList<BabyFoodItemRsp>
    ): RequestBody? {
        // Group the selected foods by their start time
        val recordedMap = HashMap<String, ArrayList<BabyFoodItemRsp>>()
        // Foods are grouped by start_time with insertion order kept inside each group; both
        // branches end by appending the food to its group's list.
        mSelectAllFoodList.forEach {
            if (recordedMap.containsKey(it.start_time)) {
                if (recordedMap[it.start_time] == null) {
                    recordedMap[it.start_time] = arrayListOf()
                }
                recordedMap[it.start_time]?.add(it)

            } else {
                recordedMap[it.start_time] = arrayListOf()
                recordedMap[it.start_time]?.add(it)
            }
        }
        val reqList = arrayListOf<Map<String, Any>>()

        // HashMap iteration order is not defined, so the order of entries in the request list is
        // not guaranteed to follow the selection.
        recordedMap.forEach {
            val list = arrayListOf<BabyRecordFoodParams>()
            val m = linkedMapOf<String, Any>()
            // Only the group whose start time equals the recordOn field gets an id. A null
            // recordId becomes 0, and a non-numeric one makes toInt throw.
            if (it.key == recordOn) {
                m.put("id", recordId?.toInt() ?: 0)
            }
            m.put("start_at", it.key)
            it.value.forEach { food ->
                list.add(
                    BabyRecordFoodParams(food.food_id, food.name, food.feedback)
                )
            }
            m.put("food_name_list", list)
            reqList.add(m)
        }
        // Keep the existing record in the request with an empty food list
        if (!recordedMap.containsKey(recordOn) && !TextUtils.isEmpty(recordId)) {
            val deleteMap = linkedMapOf<String, Any>()
            deleteMap.put("id", recordId?.toInt() ?: 0)
            deleteMap.put("start_at", recordOn ?: "")
            deleteMap.put("food_name_list", arrayListOf<BabyRecordFoodParams>())
            reqList.add(deleteMap)
        }
        val params = linkedMapOf<String, Any>()
        params["baby_id"] = babyId
        params["list"] = reqList
        return params.toRequestBody()
    }


    /**
     * The listener is attached before show, and the food is passed in after show is called; each
     * dialog callback only forwards to the matching lambda.
     */
    fun showModifyDialog(activity: FragmentActivity?,
                         supportFragmentManager: FragmentManager?,
                         babyFoodItemRsp: BabyFoodItemRsp,
                          onItemDelete:()-> Unit,
                          onItemConfirm:()-> Unit,
    ) {
        val dialog = BabyFoodModifyDialog.newInstance()
        dialog.setBabyFoodDeleteListener(object : BabyFoodModifyListener {
            override fun onItemDelete() {
                onItemDelete.invoke()
            }

            override fun onItemConfirm() {
                onItemConfirm.invoke()
            }
        })
        dialog.show(activity, supportFragmentManager, "BabyFoodModifyDialog")
        dialog.setBabyFood(babyFoodItemRsp)
    }


    /**
     * Same pattern as showModifyDialog, with calendarRecordOn passed along with the item.
     */
    fun showAddDialog(activity: Activity?, supportFragmentManager: FragmentManager?,
                      item: BabyFoodItemRsp,
                       onItemConfirm:()-> Unit
    ) {
        val dialog = BabyFoodAddDialog.newInstance()
        dialog.setBabyFoodAddListener(object : BabyFoodAddListener {
            override fun onItemConfirm() {
                onItemConfirm.invoke()
            }
        })
        dialog.show(activity, supportFragmentManager, "BabyFoodAddDialog")
        dialog.setBabyFood(item,calendarRecordOn)
    }

    /**
     * Appends to the caller's list without clearing it, so calling this twice adds the stored
     * history twice; a null result adds nothing.
     */
    fun initHistoryListData(context: Context, mHistoryList: MutableList<String>){
        val sl = BabyFoodSearchUtils.getBabyFoodSearchHistoryList(context)
        sl?.let { mHistoryList.addAll(it) }
    }

    /**
     * The clicked position is forwarded unchanged, widened to the lambda's nullable Int.
     */
    fun initFoodRecordedView(babyFoodRecorded: SearchBabyFoodRecordedView?, function: (pos: Int?) -> Unit){
        babyFoodRecorded?.setBabyFoodRecordedListener(object : FoodItemClickListener {
            override fun clickData(pos: Int) {
               function.invoke(pos)
            }
        })
    }

    /**
     * function receives the tapped history text and function1 handles the clear action.
     */
    fun initFoodHistoryView(babyFoodHistory: SearchBabyFoodHistoryView?,
                            function: (s: String?) -> Unit, function1: () -> Unit){
        babyFoodHistory?.setSearchFoodHistoryListener(object : SearchFoodHistoryListener {
            override fun clickHistoryData(s: String?) {
                function.invoke(s)
            }

            override fun clearHistory() {
                function1.invoke()
            }

        })
    }

    /**
     * back closes the activity directly, and the other three toolbar events are forwarded to the
     * caller's lambdas; the toolbar is always constructed, so the nullable return type is never
     * null here.
     */
    fun initSearchToolBar(searchBabyFoodActivity: SearchBabyFoodActivity,
                          supportActionBar: ActionBar?,
                          confirm: () -> Unit,
                          afterTextChanged: (content: String?) -> Unit,
                          searFood: (key: String?) -> Unit,
    ): BabyFoodSearchToolBar? {
      return  BabyFoodSearchToolBar(searchBabyFoodActivity, object : BabyFoodSearchToolBarListener {
          override fun back() {
              searchBabyFoodActivity.finish()
          }

          override fun confirm() {
            confirm.invoke()
          }

          override fun afterTextChanged(content: String?) {
              afterTextChanged.invoke(content)
          }

          override fun searFood(key: String?) {
             searFood.invoke(key)
          }
      }, supportActionBar)
    }

}
