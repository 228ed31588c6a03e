/*
 * Sets up views for the food-record screen of one BabyRecordFoodActivity. It provides a wrapping
 * flexbox layout manager, a confirm dialog for clearing history, the recent-history list capped at
 * ten entries, a prefilled note field and a non-scrolling vertical food list. Each method stands
 * alone. Each takes the views it changes as nullable parameters and skips any that is null.
 */
package com.belnofen.baby_library.feed_record.helper

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.belnofen.baby_library.feed_record.activity.BabyRecordFoodActivity
import com.belnofen.baby_library.feed_record.adapter.BabyFoodAddAdapter
import com.belnofen.baby_library.feed_record.adapter.BabyFoodHistoryAdapter
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.utils.ListUtil

class BabyFoodRecordHelper(val mActivityRecord: BabyRecordFoodActivity) {

    /**
     * Items flow left to right and wrap onto new lines, packed at the start of each line.
     */
    fun getFlexManager(): FlexboxLayoutManager {
        val flexboxLayoutManager = FlexboxLayoutManager(mActivityRecord)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        return flexboxLayoutManager
    }
    fun onClearFoodHistory(block: ()->Unit) {
        // Declared before it is assigned so that both button lambdas can capture it and dismiss
        // the dialog.
        var mContent: AlertDialog? = null
        mContent = AlertDialog.Builder(mActivityRecord)
                .setTitle("是否清空最近记录的内容？")
                .setNegativeButton("取消") { _, _ ->
                    mContent?.dismiss()
                }
                .setPositiveButton("确定") { _, _ ->
                    block.invoke()
                    mContent?.dismiss()
                }.create()
        mContent.show()
    }

    /**
     * 设置添加辅食页面近期历史记录内容
     */
    fun refreshFoodHistoryView(mFoodHistoryList: List<BabyFoodItemRsp>?, viewLineFood: View?, rvAddFoodHistory: RecyclerView?, mFoodHistoryAdapter: BabyFoodHistoryAdapter?) {
        // With no history, the divider and the list are both hidden; otherwise both are shown and
        // filled.
        if (ListUtil.isEmpty(mFoodHistoryList)) {
            viewLineFood?.visibility = View.GONE
            rvAddFoodHistory?.visibility = View.GONE
        } else {
            viewLineFood?.visibility = View.VISIBLE
            rvAddFoodHistory?.visibility = View.VISIBLE
            // Only the first ten entries are shown, for example 15 items gives subList(0, 10),
            // indexes 0 to 9.
            if (mFoodHistoryList!!.size > 10) {
                mFoodHistoryAdapter?.setNewData(mFoodHistoryList.subList(0, 10))
            } else {
                mFoodHistoryAdapter?.setNewData(mFoodHistoryList)
            }
        }
    }

    fun setEditTextNote(note: String?,etOther: EditText?) {
        // A null or empty note leaves the field untouched; otherwise the text is set and the
        // cursor goes to its end.
        if (!TextUtils.isEmpty(note) && note != null) {
            etOther?.setText(note)
            etOther?.setSelection(note.length)
        }
    }

    fun setFoodAddAdapter(context: Context, rvAddFood: RecyclerView?, mFoodAdapter: BabyFoodAddAdapter?) {
        // Vertical scrolling is turned off, so this list never scrolls its rows itself.
        val manager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false;
            }
        }
        rvAddFood?.layoutManager = manager;
        rvAddFood?.adapter = mFoodAdapter
    }

}
