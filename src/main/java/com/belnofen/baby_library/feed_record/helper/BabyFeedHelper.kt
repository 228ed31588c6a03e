/*
 * Stateless helpers for the feed-record screen: given views from the activity, they set
 * visibility, radio selections, texts and layout managers, and they open dialogs. The only state
 * kept is the activity, which serves as the dialog context, the fragment host and the Flexbox
 * context. Feed types pass between methods as the strings "breast_feed", "bottled_breast",
 * "formula_milk" and "complementary_food". setFeedType and initEatingMethod take these strings,
 * and the listener installed by initFeedType produces them. Feed positions use "left", "right" and
 * "all" the same way, read by initFeedPosition and produced by getFeedTypeValue.
 */
package com.belnofen.baby_library.feed_record.helper

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.veldatia.core.util.TimeUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.AddBabyRecordCalendarDialog
import com.belnofen.baby_library.feed_record.BabyFeedActivity
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.baby_library.feed_record.adapter.BabyFoodAddAdapter
import com.belnofen.baby_library.feed_record.adapter.BabyFoodHistoryAdapter
import com.belnofen.baby_library.feed_record.bean.BabyRecordCalendarListener
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.CustomTimeView

import java.text.SimpleDateFormat
import java.util.Locale

class BabyFeedHelper(val mActivity: BabyFeedActivity) {

    fun showCalendarDialog(tag: String, listener: BabyRecordCalendarListener) {
        val calendarDialog = AddBabyRecordCalendarDialog.newInstance()
        // The listener is attached after show(), so it is in place only once this method returns
        // and not while the dialog is being shown.
        calendarDialog.show(mActivity, mActivity.supportFragmentManager, tag)
        calendarDialog.setListener(listener)
    }

    /**
     * Returns a new manager on every call, laying children out in rows that wrap to a new line
     * when full and packing them at the start edge.
     */
    fun getFlexManager(): FlexboxLayoutManager {
        //创建FlexBox管理器
        val flexManager = FlexboxLayoutManager(mActivity)
        //添加管理器中
        flexManager.flexDirection = FlexDirection.ROW
        flexManager.flexWrap = FlexWrap.WRAP
        flexManager.justifyContent = JustifyContent.FLEX_START
        return flexManager
    }

    /**
     * The block runs only on the positive button and before the dialog is dismissed. The negative
     * button only dismisses.
     */
    fun onClearFoodHistory(block: () -> Unit) {
        AlertDialog.Builder(mActivity)
            .setTitle("是否清空最近记录的内容？")
            .setNegativeButton("取消") { dialog, _ ->
                dialog?.dismiss()
            }
            .setPositiveButton("确定") { dialog, _ ->
                block()
                dialog?.dismiss()
            }
            .create().show()
    }

    /**
     * A null date falls back to today's date in yyyy-MM-dd form, so a null argument always ends up
     * showing the text for today.
     */
    fun setTvSelectDateView(mRecordDate: String?, tvRecordDate: TextView?) {

        val selectDate: String? = mRecordDate ?: TimeUtils.getNowString(
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            )
        )
        selectDate?.let {
            val nowString = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd"))
            // The comparison is exact string equality, so the stored date must use the same
            // yyyy-MM-dd pattern to be recognised as today.
            if (it == nowString) {
                tvRecordDate?.text = "今天"
            } else {
                tvRecordDate?.text = (it)
            }
        }
    }


    fun refreshFoodHistoryView(
        mFoodHistoryList: MutableList<BabyFoodItemRsp>?,
        viewLineFood: View?,
        rvAddFoodHistory: RecyclerView?,
        mFoodHistoryAdapter: BabyFoodHistoryAdapter?
    ) {
        // An empty or null list hides both the divider and the history list and leaves the
        // adapter's data as it was.
        if (ListUtil.isEmpty(mFoodHistoryList)) {
            viewLineFood?.visibility = View.GONE
            rvAddFoodHistory?.visibility = View.GONE
        } else {

            viewLineFood?.visibility = View.VISIBLE
            rvAddFoodHistory?.visibility = View.VISIBLE
            // At most ten entries are shown. With 15 entries, indices 0 to 9 go to the adapter,
            // while a list of 7 entries is passed whole.
            if (mFoodHistoryList!!.size > 10) {
                mFoodHistoryAdapter?.setNewData(
                    mFoodHistoryList.subList(
                        0, 10
                    )
                )
            } else {
                mFoodHistoryAdapter?.setNewData(mFoodHistoryList)
            }
        }
    }

    fun initFeedPosition(
        feedPosition: String?,
        rbTypeLeft: RadioButton?,
        rbTypeRight: RadioButton?,
        rbTypeAll: RadioButton?
    ) {
        // Any other value, null included, leaves all three buttons in their current state.
        when (feedPosition) {
            "left" -> {
                rbTypeLeft?.isChecked = true
            }
            "right" -> {
                rbTypeRight?.isChecked = true
            }
            "all" -> {
                rbTypeAll?.isChecked = true
            }
        }
    }

    fun setEditTextNote(note: String?, etOther: EditText?) {
        if (!TextUtils.isEmpty(note)) {
            etOther?.setText(note)
            // Moves the cursor to the end of the restored note. Nothing happens for a null or
            // empty note, so an existing entry stays.
            note?.length?.let { etOther?.setSelection(it) }
        }
    }

    /**
     * Inverse of initFeedPosition. An id that matches none of the three buttons gives an empty
     * string, never null.
     */
    fun getFeedTypeValue(checkedId: Int): String? {
        var feedValue = ""
        when (checkedId) {
            R.id.rb_type_left -> {
                feedValue = "left"
            }
            R.id.rb_type_right -> {
                feedValue = "right"
            }
            R.id.rb_type_all -> {
                feedValue = "all"
            }
        }
        return feedValue
    }

    fun getBabyCommonTime(recordDate: String?, timeView: CustomTimeView): String {
        // Joins the date, a space, the selected hour and minute, and fixed zero seconds into one
        // time string. A null date becomes the text "null".
        return "$recordDate ${timeView.getSelectHour()}:${timeView.getSelectMinute()}:00"
    }

    fun setFeedType(
        activity: BabyFeedActivity,
        feedType: String,
        llFeedTypeMom: LinearLayout?,
        llFeedTypeMilk: LinearLayout?,
        ll_feed_type_formula_milk: LinearLayout?,
        llFeedTypeFoodSupplement: LinearLayout?


    ) {
        // The type is saved before the views change, so it is stored even when it matches none of
        // the four sections.
        BabyFeedUtils.saveFeedType(activity, feedType)
        // All four sections are hidden first, so at most one is visible afterwards, and none is
        // visible for an unknown type.
        llFeedTypeMom?.visibility = View.GONE//母乳直接亲喂
        llFeedTypeMilk?.visibility = View.GONE//瓶喂母乳
        ll_feed_type_formula_milk?.visibility = View.GONE//瓶喂奶粉
        llFeedTypeFoodSupplement?.visibility = View.GONE//辅食
        when (feedType) {
            "breast_feed" -> {
                llFeedTypeMom?.visibility = View.VISIBLE//母乳直接亲喂
            }
            "bottled_breast" -> {
                llFeedTypeMilk?.visibility = View.VISIBLE//瓶喂母乳
            }
            "formula_milk" -> {
                ll_feed_type_formula_milk?.visibility = View.VISIBLE//瓶喂奶粉
            }
            "complementary_food" -> {
                llFeedTypeFoodSupplement?.visibility = View.VISIBLE//辅食
            }
        }
    }

    /**
     * Each type has a button in each of the two radio groups, the plain one and the one suffixed
     * 1. Both are checked so that either group shows the choice.
     */
    fun initEatingMethod(
        feedType: String?,
        rbTypeMom: RadioButton?,
        rbTypeMom1: RadioButton?,
        rbTypeMomMilk: RadioButton?,
        rbTypeMomMilk1: RadioButton?,
        rbTypeFormulaMilk: RadioButton?,
        rbTypeFormulaMilk1: RadioButton?,
        rbTypeFoodSupplement: RadioButton?,
        rbTypeFoodSupplement1: RadioButton?

    ) {
        when (feedType) {
            "breast_feed" -> {
                rbTypeMom?.isChecked = true
                rbTypeMom1?.isChecked = true
            }
            "bottled_breast" -> {
                rbTypeMomMilk?.isChecked = true
                rbTypeMomMilk1?.isChecked = true
            }

            "formula_milk" -> {
                rbTypeFormulaMilk?.isChecked = true
                rbTypeFormulaMilk1?.isChecked = true
            }
            "complementary_food" -> {
                rbTypeFoodSupplement?.isChecked = true
                rbTypeFoodSupplement1?.isChecked = true
            }
        }
    }

    fun setButtonText(mRecordID: String?, btnSaveFeed: Button?) {
        // A null or empty record id means a new record, so the button shows the add label.
        // Otherwise it shows the save-changes label.
        if (TextUtils.isEmpty(mRecordID)) {
            btnSaveFeed?.text = "添加"
        } else {
            btnSaveFeed?.text = "保存修改"
        }
    }

    fun setBabyFeedTypeOrder(
        mBabyMonth: Int?,
        rgBabyFeedType: RadioGroup?,
        rgBabyFeedType1: RadioGroup?
    ) {
        /**
         * 月龄大于18时显示第二组喂养方式，否则显示第一组
         */
        if (mBabyMonth != null) {
            // A month of 19 shows only the second group, while 18 or less shows only the first. A
            // null month leaves both groups unchanged.
            if (mBabyMonth > 18) {
                rgBabyFeedType?.visibility = View.GONE
                rgBabyFeedType1?.visibility = View.VISIBLE
            } else {
                rgBabyFeedType?.visibility = View.VISIBLE
                rgBabyFeedType1?.visibility = View.GONE
            }
        }
    }

    fun initFeedType(
        rgBabyFeedType: RadioGroup?,
        rbTypeMom: Int,
        rbTypeMomMilk: Int,
        rbTypeFormulaMilk: Int,
        rbTypeFoodSupplement: Int,
        block: (String) -> Unit
    ) {
        // Replaces any listener already on the group. Ids other than the four given ones do not
        // invoke the block.
        rgBabyFeedType?.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                rbTypeMom -> {
                    block("breast_feed")
                }
                rbTypeMomMilk -> {
                    block("bottled_breast")
                }
                rbTypeFormulaMilk -> {
                    block("formula_milk")
                }
                rbTypeFoodSupplement -> {
                    block("complementary_food")
                }
            }
        }
    }

    fun setFoodAddAdapter(
        context: Context,
        rvAddFood: RecyclerView?,
        mFoodAdapter: BabyFoodAddAdapter?
    ) {
        // 创建一个线性布局管理器
        val layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            // Returning false disables vertical scrolling in the list, so it scrolls only as part
            // of whatever contains it.
            override fun canScrollVertically(): Boolean {
                // 禁止RecyclerView滑动
                return false
            }
        }
        rvAddFood?.layoutManager = layoutManager
        rvAddFood?.adapter = mFoodAdapter
    }


}
