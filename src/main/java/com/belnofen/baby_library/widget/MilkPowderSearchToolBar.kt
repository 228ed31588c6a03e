/*
 * Puts a search field into an ActionBar as its custom view and forwards user actions to a
 * MilkPowderSearchToolBarListener: trimmed text after each edit, search on the IME search action
 * or Enter, and back on cancel. initToolBar must run first. Until then, or when the ActionBar is
 * null, the view fields stay null, setText does nothing, and getData returns "" with no ActionBar.
 * onDestroy removes the text watcher that initListener added.
 */
package com.belnofen.baby_library.widget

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
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R

/**
 * 奶粉／辅食 搜索自定义Toolbar
 */

class MilkPowderSearchToolBar(
    var context: Context?,
    var listener: MilkPowderSearchToolBarListener?,
    private var mAb: ActionBar?
) {

    private var etSearch: EditText? = null
    private var viewClear: View? = null
    private var viewCancelSearch: View? = null

    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Trims characters up to space, so "  milk " becomes "milk". Whitespace-only input
            // hides the clear button and reports "".
            val str = s.toString().trim { it <= ' ' }
            val isClear = !TextUtils.isEmpty(str)
            viewClear?.visibility = if (isClear) View.VISIBLE else View.GONE

            listener?.afterTextChanged(str)

        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }


    fun initToolBar() {
        // A null ActionBar leaves every view field null, so later calls become no-ops.
        if (mAb == null) {
            return
        }

        val childView =
            LayoutInflater.from(context).inflate(R.layout.baby_milk_powder_searcher_toolbar, null)
        etSearch = childView.findViewById(R.id.et_search)
        viewClear = childView.findViewById(R.id.view_clear)
        viewCancelSearch = childView.findViewById(R.id.tv_search_cancel)

        context?.apply {
            etSearch?.hint = "请输入食物名称"

        }

        // Hides the up arrow and the title so the custom view takes the whole bar.
        mAb?.setDisplayHomeAsUpEnabled(false)
        mAb?.setDisplayShowTitleEnabled(false)
        mAb?.setDisplayShowCustomEnabled(true)

        val lp = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        mAb?.setCustomView(childView, lp)

        // Listeners are attached only after the views have been found.
        initListener()
    }


    private fun initListener() {

        viewClear?.setOnAvoidMultipleClickListener {
            // Clearing fires the watcher, which hides this button and reports "".
            etSearch?.setText("")
        }
        viewCancelSearch?.setOnAvoidMultipleClickListener {
            listener?.back()
        }

        etSearch?.addTextChangedListener(mTextWatcher)
        etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Search fires on the IME search action, or on a hardware Enter only at
                // ACTION_DOWN, so one key press triggers it once. Returning true consumes every
                // editor action, including ones that do not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode
                            && KeyEvent.ACTION_DOWN == event.action)
                ) {
                    listener?.searMilkPowder()
                }
                return true
            }

        })

    }


    fun setText(data: String?) {
        if (mAb == null) {
            return
        }
        etSearch?.let {
            data?.let { d ->
                it.setText(d)
                // The cursor moves to the end only when the field holds the whole string, for
                // example when no input filter has cut it.
                if (!TextUtils.isEmpty(d) && it.editableText.toString().length == d.length) {
                    it.setSelection(d.length)
                }
            }
        }
    }


    //获取数据
    fun getData(): String? {
        return if (mAb != null) {
            val text = etSearch?.text.toString()
            text.trim()
        } else ""
    }


    fun onDestroy() {
        if (mAb == null) {
            return
        }
        etSearch?.removeTextChangedListener(mTextWatcher)
    }


}
