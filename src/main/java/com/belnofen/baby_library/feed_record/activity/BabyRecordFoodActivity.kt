/*
 * Screen for adding or editing a baby's complementary-food record, wiring its views to the
 * LiveData in BabyRecordFoodVm and writing user edits back into it. initData creates the helper
 * first, then sets up views, observers and listeners, and only then asks the view model for detail
 * data. The chosen-food list and the food history list live in the view model. Adapters and
 * dialogs change those lists in place and then set the same instance again so that observers fire.
 * Saving copies the note text into the view model before upload, and an empty record id gives the
 * add title instead of the modify title.
 */
package com.belnofen.baby_library.feed_record.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyFoodModifyDialog
import com.belnofen.baby_library.dialog.BabyFoodModifyListener
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.baby_library.feed_record.BaseBabyRecordActivity
import com.belnofen.baby_library.feed_record.adapter.BabyFoodAddAdapter
import com.belnofen.baby_library.feed_record.adapter.BabyFoodAddClickListener
import com.belnofen.baby_library.feed_record.adapter.BabyFoodHistoryAdapter
import com.belnofen.baby_library.feed_record.helper.BabyFoodRecordHelper
import com.belnofen.baby_library.feed_record.vm.record.BabyRecordFoodVm
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.widgets.dialog.DatePickerV2Dialog

/**
 * 婴幼儿--记录辅食
 */
@Route(path = "/baby/baby_record_food")
class BabyRecordFoodActivity : BaseBabyRecordActivity<BabyRecordFoodVm>() {

    /**
     * Assigned from the "baby_record_id" extra by the ARouter injector; JvmField exposes it as a
     * plain field so the injector can set it directly.
     */
    @kotlin.jvm.JvmField
    @Autowired(name = "baby_record_id")
    var mRecordID: String? = null

    /**
     * Assigned from "baby_record_on" and passed with the id to getDetailData.
     */
    @kotlin.jvm.JvmField
    @Autowired(name = "baby_record_on")
    var mRecordOn: String? = null

    private var mFoodHistoryAdapter: BabyFoodHistoryAdapter? = null

    var mFoodAdapter: BabyFoodAddAdapter? = null

    var mHelper: BabyFoodRecordHelper? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_record_food
    }

    override fun providerVM(): Class<BabyRecordFoodVm> {
        return BabyRecordFoodVm::class.java
    }

    override fun getRecordId(): CharSequence? {
        return mRecordID
    }

    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // This must run before initView: the recycler setup reaches mHelper only through safe
        // calls, which would silently skip the layout manager and adapter wiring while it is null.
        mHelper = BabyFoodRecordHelper(this)
        initView()
        initViewModel()
        initListener()
        // This runs after the observers are registered, so any values it sets reach the date
        // label, both lists and the note field.
        mVm.getDetailData(this, mRecordID, mRecordOn)
        setTitleText(mRecordID)
    }

    private fun initView() {
        initFoodAddRecyclerView()
        initFoodHistoryRecyclerView()
    }

    private fun initViewModel() {
        mVm.mFoodRecordDate.observe(this, Observer { s ->
            val view = findViewById<TextView>(R.id.tv_record_food_date)
            view.text = s
        })
        mVm.mFoodList.observe(this, Observer { foodList ->
            mFoodAdapter?.setNewData(foodList)
        })
        mVm.mFoodHistoryList.observe(this, Observer { historyList ->
            mHelper?.refreshFoodHistoryView(historyList,
                    findViewById<View>(R.id.view_line_food),
                    findViewById(R.id.rv_add_food_history),
                    mFoodHistoryAdapter)
        })
        mVm.mFoodNote.observe(this, Observer { note ->
            mHelper?.setEditTextNote(note, findViewById(R.id.et_other))
        })
    }

    private fun initListener() {
        val view = findViewById<TextView>(R.id.tv_record_food_date)
        view.setOnAvoidMultipleClickListener {
            // The picker opens at the view model's current time, and the picked value goes back
            // through formatDate.
            val dialog = DatePickerV2Dialog.newInstance(mVm.getTimeFromDate())
                    .setOnTimePickerListener({ i: Long -> mVm.formatDate(i) })
            dialog.show(this, this.supportFragmentManager, "DatePickerDialog")
        }

        val button = findViewById<Button>(R.id.btn_save_feed)
        button.setOnAvoidMultipleClickListener {
            uploadRecord()
        }

        val addFoodView = findViewById<TextView>(R.id.tv_add_food)
        addFoodView.setOnAvoidMultipleClickListener {
        }
    }

    private fun initFoodAddRecyclerView() {
        mFoodAdapter = BabyFoodAddAdapter(this)
        mFoodAdapter?.setOnClickListener(object : BabyFoodAddClickListener {
            // pos indexes mVm.mFoodList directly, so the adapter must show that list in the same
            // order.
            override fun clickItem(pos: Int) {
                val dialog = BabyFoodModifyDialog.newInstance()
                dialog.setBabyFoodDeleteListener(object : BabyFoodModifyListener {
                    override fun onItemDelete() {
                        // Removal changes the list in place; setting the same instance again is
                        // what notifies the observer, which passes the list back to the add
                        // adapter.
                        mVm.mFoodList.value?.removeAt(pos)
                        mVm.mFoodList.value = mVm.mFoodList.value
                    }

                    override fun onItemConfirm() {
                        // Confirm makes no list change here; it only sends the current list to the
                        // adapter again.
                        mFoodAdapter?.setNewData(mVm.mFoodList.value)
                    }
                })
                dialog.show(this@BabyRecordFoodActivity, supportFragmentManager, "BabyFoodModifyDialog")
            }
        })

        mHelper?.setFoodAddAdapter(this, findViewById(R.id.rv_add_food), mFoodAdapter)

    }

    private fun initFoodHistoryRecyclerView() {
        val view = findViewById<RecyclerView>(R.id.rv_add_food_history)
        view.layoutManager = mHelper?.getFlexManager()
        mFoodHistoryAdapter = BabyFoodHistoryAdapter(this)
        mFoodHistoryAdapter?.setOnDeleteListener(object : BabyFoodHistoryAdapter.onDeleteListener {
            override fun onDeleteFood() {
                // cleanFoodHistory is handed to the helper as the action to run; when it runs is
                // left to the helper.
                mHelper?.onClearFoodHistory {
                    cleanFoodHistory()
                }
            }
        })
        mFoodHistoryAdapter?.setOnAddFoodListener(object : BabyFoodHistoryAdapter.onAddFoodListener {
            override fun onAddFood(rsp: BabyFoodItemRsp) {
                // Duplicates are filtered by food_id compared as strings. For example, if the list
                // holds ids 3 and 7, picking history item 7 adds nothing, while item 9 is appended
                // and the add adapter refreshes through the observer.
                val list = ArrayList<String>()
                mVm.mFoodList.value?.forEach {
                    list.add(it.food_id.toString())
                }
                if (!list.contains(rsp.food_id.toString())) {
                    mVm.mFoodList.value?.add(rsp)
                    mVm.mFoodList.value = mVm.mFoodList.value
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_add_food_history).adapter = mFoodHistoryAdapter
        // Initial draw with a null list, before the view model supplies any history.
        mHelper?.refreshFoodHistoryView(null, findViewById<View>(R.id.view_line_food),
                findViewById(R.id.rv_add_food_history),
                mFoodHistoryAdapter)
    }

    private fun uploadRecord() {
        // The note is read from the EditText at save time and trimmed. Setting it also fires the
        // note observer, which writes it back into the same field through the helper.
        mVm.mFoodNote.setValue(findViewById<EditText>(R.id.et_other).text.toString().trim())
        mVm.uploadBabyFeedRecord(this, mRecordID)
    }

    fun cleanFoodHistory() {
       (mVm.mFoodHistoryList.value as MutableList<*>?)?.clear()
        mVm.mFoodHistoryList.value = mVm.mFoodHistoryList.value
        BabyFeedUtils.clearBabyFoodHistory(this)
    }

    override fun deleteRecord() {
        mVm.deleteRecord(this, mRecordID)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 12 paired with result code 13 is handled; any other result goes only
        // to super.
        if (requestCode == 12 && resultCode == 13) {
            val list = data?.getParcelableArrayListExtra<BabyFoodItemRsp>("KEY_BABY_SEARCH_FOOD")
            // The current selection is cleared in place, then replaced by the returned list when
            // that extra is present.
            mVm.mFoodList.value?.clear()
            list?.let {
                mVm.mFoodList.setValue(list)
            }
        }
    }

    private fun setTitleText(mRecordID: String?) {
        // A null or empty id means a new record and gives "记录辅食" (record food); otherwise the
        // title is "修改记录" (modify record).
        title = if (TextUtils.isEmpty(mRecordID)) "记录辅食" else "修改记录"
    }


}
