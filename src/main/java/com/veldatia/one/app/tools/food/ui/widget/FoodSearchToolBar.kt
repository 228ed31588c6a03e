/*
 * Puts a search box into an ActionBar's custom view slot and relays its events to a
 * FoodSearchToolBarListener. initToolBar must run first: it inflates the layout, caches the box,
 * clear, scan and cancel views, and wires their listeners, so setText, getData and onDestroy act
 * on nothing until then. Each text change is trimmed, swaps the scan and clear icons, and is
 * passed to afterTextChanged. Search key presses go to searFood, scan taps to toScanning and
 * cancel taps to back. Every public method checks actionBar first and does nothing without it.
 */
package com.veldatia.one.app.tools.food.ui.widget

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
import com.veldatia.one.R
import com.belnofen.common_library.widgets.callback.FoodSearchToolBarListener

class FoodSearchToolBar {

    //上下文
    var context: Context? = null
    //actionbar
    private var actionBar: ActionBar? = null
    //事件监听
    var listener: FoodSearchToolBarListener? = null

    //ToorBar控件
    private var etSearch: EditText? = null
    private var viewClear: View? = null
    private var viewScan: View? = null
    private var viewCancelSearch: View? = null

    constructor(pContext: Context?, pListener: FoodSearchToolBarListener?, pActionBar: ActionBar?) {
        context = pContext
        listener = pListener
        actionBar = pActionBar
    }


    /**
     * Does nothing when no ActionBar was given. Calling it again inflates a fresh layout and
     * rebinds the fields to the new views.
     */
    fun initToolBar() {
        actionBar?.let {
            //获取actionbarView对象
            val customView = LayoutInflater.from(context).inflate(R.layout.subview_searcher_toolbar, null)
            etSearch = customView.findViewById(R.id.et_search)
            viewClear = customView.findViewById(R.id.view_clear)
            viewScan = customView.findViewById(R.id.view_scan)
            viewCancelSearch = customView.findViewById(R.id.tv_search_cancel)
            context?.let {
                etSearch?.hint = "请输入食物名称"
            }
            // The box starts empty, so the scan icon shows first; afterTextChanged later swaps it
            // with the clear icon.
            viewScan?.visibility = View.VISIBLE
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayShowCustomEnabled(true)

            val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT
            )
            it.setCustomView(customView, layoutParams)

            //添加事件监听
            initListener()
        }
    }


    private fun initListener() {
        viewClear?.setOnAvoidMultipleClickListener{
            etSearch?.setText("")
        }
        viewScan?.setOnAvoidMultipleClickListener {
            listener?.toScanning()
        }
        viewCancelSearch?.setOnAvoidMultipleClickListener {
            listener?.back()
        }
        etSearch?.addTextChangedListener(mTextWatcher)
        // Fires on the keyboard's search action, or on an Enter key-down from a hardware key,
        // where keyEvent is non-null. Returning true consumes every editor action, including ones
        // that do not start a search.
        etSearch?.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                listener?.searFood()
            }
            true
        }
    }

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence, start: Int, count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {

            val v = s.toString()
            var start = 0
            var end = v.length - 1
            var trim = true

            // Hand-written trim: start moves forward past chars <= ' ', then end moves backward.
            // For "  rice " start stops at 2 and end at 5, giving "rice"; all-blank input leaves
            // start past end, giving an empty string.
            while (start <= end) {
                val index = if (trim) start else end

                if (v[index] <= ' ') {
                    if (trim) {
                        start++
                    } else {
                        end--
                    }
                } else {
                    if (!trim) {
                        break
                    }
                    trim = false
                }
            }
            val data = v.subSequence(start, end + 1).toString()

            val isEmpty: Boolean = TextUtils.isEmpty(data)

            viewScan?.visibility = if (isEmpty) View.VISIBLE else View.GONE
            viewClear?.visibility = if (isEmpty) View.GONE else View.VISIBLE

            //事件回调
            listener?.afterTextChanged(data)
        }
    }


    /**
     * 给文本框设置文字
     */
    fun setText(data: String?) {
        actionBar?.let {
            etSearch?.let {etView->
                if (data == null) return@let
                etView.setText(data)
                // The cursor moves to the end only when the box holds exactly data's length, so it
                // stays put if the EditText altered the text.
                if (!TextUtils.isEmpty(data)) {
                    val length = etView.editableText.toString().length
                    if (length == data.length) {
                        etView.setSelection(data.length)
                    }
                }
            }
        }
    }

    /**
     * 获取文本数据
     */
    fun getData(): String? {
        actionBar?.let {
            val data = etSearch?.text.toString().trim()
            return data
        }
        return ""
    }

    /**
     * 生命周期结束回调
     */
    fun onDestroy() {
        actionBar?.let {
            //移除事件监听
            etSearch?.removeTextChangedListener(mTextWatcher)
        }
    }

}
