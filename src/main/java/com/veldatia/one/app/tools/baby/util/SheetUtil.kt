/*
 * Extension that sets a TextView's text and makes the characters from start (inclusive) to end
 * (exclusive) bold and drawn in the given color.
 */
package com.veldatia.one.app.tools.baby.util

import android.annotation.SuppressLint
import android.support.annotation.ColorInt
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

@SuppressLint("ResourceAsColor")
fun TextView.textBold(text: String, start: Int, end: Int, @ColorInt boldColor: Int) {
    try {
        // Empty text leaves the TextView's current text as it is.
        if (!TextUtils.isEmpty(text)) {
            val spannableString = SpannableString(text)
            val foregroundColorSpan = ForegroundColorSpan(boldColor)
            // With "Age 12", start 4 and end 6 style only "12"; the exclusive flags keep text
            // inserted at either edge unstyled.
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = spannableString
        }
    } catch (e: Exception) {
        // invalid span range: leave the text unchanged
    }
}
