/*
 * Text helpers that trim text to a character limit with an ellipsis, or draw the first occurrence
 * of a marker substring as an image.
 */
package com.veldatia.one.app.companionCircle.util

import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import com.veldatia.one.app.companionCircle.ui.widget.CycleRecordImageSpan

/**
 * Keeps the first max characters and appends "...": max 3 on "abcdef" gives "abc...". Null becomes
 * "", and text no longer than max is returned as is.
 */
fun getMaxNumberWords(max: Int, text: String?): String? {
    return if (text != null && text.length > max) {
        val i = text.substring(0, max)
        "$i..."
    } else {
        text ?: ""
    }
}

// 设置指定长度的文字
fun TextView.maxNumberWords(max: Int, text: String?) {
    this.text = getMaxNumberWords(max, text)
}

fun TextView.replaceTextToImage(content: String?, replaceText: String?, resourceId: Int) {
    if (content == null) return
    if (replaceText == null) return
    if (content.contains(replaceText)) {
        val strSize = replaceText.length
        // Only the first occurrence is replaced with the image; later matches stay as plain text.
        val i = content.indexOf(replaceText)
        val imageSpan = CycleRecordImageSpan(context, resourceId)
        val spannableString = SpannableString(content)
        spannableString.setSpan(imageSpan, i, i + strSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(spannableString)
    } else {
        text = content
    }
}
