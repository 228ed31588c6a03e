/*
 * Shows a short, screen-centered toast whose view is the toast_circle layout with the message in
 * its tv_toast text.
 */
package com.veldatia.one.app.companionCircle.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.veldatia.one.R

fun showCircleToast(context: Context, msg: String) {
    val toast = Toast(context)
    toast.setGravity(Gravity.CENTER, 0, 0)
    // Inflating with a null parent means the layout's root layout_ attributes are not applied.
    val view = LayoutInflater.from(context).inflate(R.layout.toast_circle, null)
    view.findViewById<TextView>(R.id.tv_toast).text = msg
    toast.view = view
    toast.duration = Toast.LENGTH_SHORT
    toast.show()
}
