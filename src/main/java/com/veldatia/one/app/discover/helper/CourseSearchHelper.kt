/*
 * Stores course search history as one preference string joined by "##" and reads it back for an
 * ICourseSearchListener. loadHistoryData splits the stored string and reports either
 * noSearchHistory or the list. saveSearchHistory joins the list with listToString and writes it.
 * After onDestroy clears the listener, loadHistoryData does nothing.
 */
package com.veldatia.one.app.discover.helper

import android.app.Activity
import android.text.TextUtils
import com.veldatia.core.util.DataUtils
import com.veldatia.one.app.discover.helper.callback.ICourseSearchListener
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.common.OnePreference

class CourseSearchHelper(activity: Activity,
    private var mListener: ICourseSearchListener?,
    baseHelperListener: BaseHelper.BaseHelperListener) : BaseHelper(activity) {

    private val mHistoryList: MutableList<String> = mutableListOf()
    private val Sparator = "##"

    init {
        mBaseHelperListener = baseHelperListener
    }

    fun loadHistoryData() {
        mListener?.let { listener ->
            val historyString = OnePreference.getCourseSearchHistory() ?: ""
            if (TextUtils.isEmpty(historyString)) {
                listener.noSearchHistory()
                return
            }
            // With limit 0, split does not cap the number of pieces but keeps trailing empty
            // strings, so dropLastWhile removes them: "a##b##" gives [a, b].
            val split = historyString.split(Regex(Sparator), 0).dropLastWhile { it.isEmpty() }
            val result = split.toList()
            if (DataUtils.isEmpty(result)) {
                listener.noSearchHistory()
            } else {
                // The list is replaced rather than appended to, so repeated loads never duplicate
                // entries.
                mHistoryList.clear()
                mHistoryList.addAll(result)
                listener.searchHistory(mHistoryList)
            }
        }
    }

    fun saveSearchHistory(arrayList: MutableList<String>) {
        OnePreference.setCourseSearchHistory(listToString(arrayList))
    }

    private fun listToString(arrayList: MutableList<String>?): String? {
        val sb = StringBuilder()
        if (arrayList == null || arrayList.isEmpty()) {
            return sb.toString()
        }
        for (str in arrayList) {
            sb.append(str).append(Sparator)
        }
        // Cuts off the trailing separator: [a, b] builds "a##b##" and returns "a##b". A null or
        // empty list returns an empty string.
        return sb.substring(0, sb.lastIndexOf(Sparator))
    }

    override fun onDestroy() {
        super.onDestroy()
        mBaseHelperListener = null
        mListener = null
    }
}
