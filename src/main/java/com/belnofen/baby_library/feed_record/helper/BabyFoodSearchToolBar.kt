/*
 * Replaces an ActionBar's content with a custom search bar that has a search field, a clear
 * button, a cancel or finish label and a badge counting selected foods. initToolBar must run
 * first. When actionBar is null it does nothing, so the view fields stay null and later calls
 * change nothing. User input is passed to BabyFoodSearchToolBarListener: edits report trimmed text
 * through afterTextChanged, the search or enter key calls searFood, and the cancel label calls
 * back or confirm. onDestroy detaches the text watcher.
 */
package com.belnofen.baby_library.feed_record.helper

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.widgets.callback.BabyFoodSearchToolBarListener
import q.rorbin.badgeview.QBadgeView

class BabyFoodSearchToolBar(var context: Context, var listener: BabyFoodSearchToolBarListener?, private val actionBar: ActionBar?) {
    private var etSearch: EditText? = null
    private var mFoodView: QBadgeView? = null
    private var viewClear: View? = null
    private var viewCancelSearch: TextView? = null

    /**
     * Chooses what the cancel label does: false calls listener.back(), true calls
     * listener.confirm().
     */
    var isModify = false

    /**
     * 初始化自定义toolBar
     */
    fun initToolBar() {
        if (actionBar != null) {
            val actionBarView = LayoutInflater.from(context).inflate(R.layout.toolbar_baby_food_search, null)
            etSearch = actionBarView.findViewById(R.id.et_search)
            val layout = actionBarView.findViewById<FrameLayout>(R.id.fl_baby_food)
            mFoodView = QBadgeView(context)
            mFoodView?.bindTarget(layout)
            mFoodView?.setBadgeTextColor(Color.WHITE)
            mFoodView?.setShowShadow(false)
            mFoodView?.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.baby_red_color))
            // The badge starts hidden until refreshBadgeView sets a count.
            mFoodView?.hide(true)
            viewClear = actionBarView.findViewById(R.id.view_clear)
            viewCancelSearch = actionBarView.findViewById(R.id.tv_search_cancel)

            // The title and up arrow are switched off so the inflated view fills the whole bar at
            // MATCH_PARENT size.
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowCustomEnabled(true)
            val layoutParams = ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            actionBar.setCustomView(actionBarView, layoutParams)
            // Listeners are attached only after the views have been looked up.
            initListener()
        }
    }

    private fun initListener() {
        viewClear?.setOnAvoidMultipleClickListener {
            // Clearing the text fires the watcher, which hides this button and reports the empty
            // text to the listener.
            etSearch?.setText("")
        }
        viewCancelSearch?.setOnAvoidMultipleClickListener{
            if (viewCancelSearch?.text?.toString() == null) {
                return@setOnAvoidMultipleClickListener
            }
            if (!isModify) {
                listener?.back()
            } else {
                listener?.confirm()
            }
        }
        etSearch?.addTextChangedListener(mTextWatcher)
        etSearch?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                listener?.searFood(etSearch?.text?.toString())
            }
            // Returns true for every action id, so the editor action is always marked handled,
            // even when no search runs.
            true
        }
    }

    private val mTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Trims every char at or below space, so "  egg " becomes "egg", and text of only
            // spaces counts as empty and hides the clear button.
            val s = s.toString().trim { it <= ' ' }
            val noEmpty = !TextUtils.isEmpty(s)
            viewClear?.visibility = if(noEmpty) View.VISIBLE else View.GONE;
            listener?.afterTextChanged(s);
        }
    }

    fun setText(data: String?) {
        if (actionBar != null && etSearch != null && data != null) {
            etSearch?.setText(data)
            // The cursor moves to the end only when the field holds exactly data's length, so
            // setSelection never gets an index past the text.
            if (!TextUtils.isEmpty(data) && etSearch?.editableText.toString().length == data.length) {
                etSearch?.setSelection(data.length)
            }
        }
    }

    fun refreshBadgeView(mSelectAllFoodList: ArrayList<BabyFoodItemRsp>) {
        mFoodView?.setBadgeNumber(mSelectAllFoodList.size)
        // The label switches to the finish text once anything is selected; a count of zero leaves
        // the label as it was.
        if (mSelectAllFoodList.size > 0) {
            viewCancelSearch?.text = "完成"
        }
    }

    fun getData(): String? {
        // Without an action bar there is no field, so an empty string is returned.
        return if (actionBar != null) {
            etSearch?.text.toString().trim()
        } else {
            ""
        }
    }

    fun onDestroy() {
        if (actionBar != null) {
            etSearch?.removeTextChangedListener(mTextWatcher)
        }
    }
}
