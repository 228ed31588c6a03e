/*
 * Shows a non-focusable tip below a target view that closes itself ten seconds after construction,
 * or earlier when its image is tapped. The timer starts in init, not in show, and its subscription
 * is handed to the host through addTo or addToOwner.
 */
package com.veldatia.one.widgets.popupwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.extensionfunc.addToOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("InflateParams")
class TopicTipPopupWindow(val context: Context) : PopupWindow(LayoutInflater.from(context)
        .inflate(R.layout.view_topic_pop, null), ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, false) {

    init {
        animationStyle = R.style.DialogScaleInOut
        val disposable = Observable.timer(10L * 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dismiss()
                }
        // A BaseActivity takes the first branch even if it is also a LifecycleOwner; for any other
        // context the subscription is left unattached.
        when (context) {
            is BaseActivity -> {
                disposable.addTo(context)
            }
            is LifecycleOwner -> {
                disposable.addToOwner(context)
            }
        }
        contentView?.findViewById<ImageView?>(R.id.iv_tip)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    fun show(targetView: View) {
        // The context is cast to Activity here; a finishing one gets no popup, though the timer
        // still runs.
        if (!(context as Activity).isFinishing) {
            PopupWindowCompat.showAsDropDown(this, targetView, 0, 0, Gravity.BOTTOM)
        }
    }
}
