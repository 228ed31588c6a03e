/*
 * Builds a search bar as the custom view of the given ActionBar. It forwards scan, cancel, search
 * and every text change to a FoodSearchToolBarListener. initToolBar must run first, because until
 * then the view fields stay null and the other methods find nothing to act on. Without an
 * ActionBar nothing is inflated, getData returns an empty string, and setText and onDestroy do
 * nothing. A text watcher swaps the scan and clear buttons: scan shows for blank input and clear
 * for non-blank input. onDestroy detaches that watcher.
 */
package com.veldatia.one.food.food_search.view

import android.content.Context
import android.support.v7.app.ActionBar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.widgets.callback.FoodSearchToolBarListener

class FoodSearchToolBar(context: Context?, listener: FoodSearchToolBarListener?, actionBar: ActionBar?) {

    var context: Context? = context
    var listener: FoodSearchToolBarListener? = listener
    private var actionBar: ActionBar? = actionBar
    private var viewClear: View? = null
    private var viewScan: View? = null
    private var viewCancelSearch: View? = null
    private var etSearch: EditText? = null


    fun initToolBar() {
        if (actionBar != null) {
            // The view is inflated without a parent, so its size comes from the MATCH_PARENT
            // ActionBar.LayoutParams passed to setCustomView below.
            val rootView = LayoutInflater.from(context).inflate(R.layout.subview_searcher_toolbar, null)
            etSearch = rootView.findViewById(R.id.et_search_text)
            viewClear = rootView.findViewById(R.id.view_clear)
            viewScan = rootView.findViewById(R.id.view_scan)
            viewCancelSearch = rootView.findViewById(R.id.tv_search_cancel)

            // The hint is set only when context is non-null. The outer value is not otherwise
            // used.
            context?.let { it ->
                etSearch?.let {
                    it.hint = "请输入食物名称"
                }
            }
            viewScan?.let {
                it.visibility = View.VISIBLE
            }
            // The up arrow and title are hidden and the custom view is enabled, so only the
            // inflated search bar shows.
            actionBar?.setDisplayHomeAsUpEnabled(false)
            actionBar?.setDisplayShowTitleEnabled(false)
            actionBar?.setDisplayShowCustomEnabled(true)

            val layoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT)
            actionBar?.setCustomView(rootView, layoutParams)
            initListener()
        }
    }

    private fun initListener() {
        viewClear?.let {
            it.setOnAvoidMultipleClickListener {
                etSearch?.let {
                    it.setText("")
                }
            }
        }
        viewScan?.let {
            it.setOnAvoidMultipleClickListener {
                listener?.toScanning()
            }
        }
        viewCancelSearch?.let {
            it.setOnAvoidMultipleClickListener {
                listener?.back()
            }
        }
        etSearch?.let {
            it.addTextChangedListener(mTextWatcher)
        }
        // Search fires on the IME search action or on an Enter key-down. The lambda returns true
        // for every action, so default editor handling is skipped even for actions other than
        // search.
        etSearch?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                listener?.searFood()
            }
            true
        }
    }

    /**
     * Null data leaves the field unchanged, and an empty string clears it. Setting text also runs
     * the watcher, so the listener's afterTextChanged fires for programmatic changes too.
     */
    fun setText(data: String?) {
        if (actionBar != null) {
            if (etSearch == null || data == null) {
                return
            }
            etSearch?.setText(data)
            // 人为改变类容
            if (!TextUtils.isEmpty(data) && etSearch?.editableText.toString().length == data.length) {
                etSearch?.setSelection(data.length)
            }
        }
    }

    fun getData(): String? {
        return if (actionBar != null) {
            etSearch?.text.toString().trim()
        } else {
            ""
        }
    }


    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Strips every character up to a space, including newlines and tabs. For example, "
            // rice\n" becomes "rice", and input of only spaces counts as empty and shows the scan
            // button.
            val trim = s.toString().trim { it <= ' ' }
            val searchExist = trim.isNotEmpty()
            viewScan?.let {
                it.visibility = if (searchExist) View.GONE else View.VISIBLE
            }
            viewClear?.let {
                it.visibility = if (searchExist) View.VISIBLE else View.GONE
            }
            // The listener receives the trimmed text on each change, including changes made by the
            // clear button and by setText.
            listener?.afterTextChanged(trim)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    fun onDestroy() {
        if (actionBar != null) {
            etSearch?.removeTextChangedListener(mTextWatcher)
        }
    }
}
