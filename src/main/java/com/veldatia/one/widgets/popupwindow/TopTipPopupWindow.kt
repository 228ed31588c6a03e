/*
 * Shows a full-width popup with msg below a target view and dismisses it after three seconds. The
 * dismiss timer starts when the popup is constructed, not when show is called. Its subscription is
 * handed to the context's lifecycle when the context is a BaseActivity or a LifecycleOwner.
 */
package com.veldatia.one.widgets.popupwindow

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v4.widget.PopupWindowCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.extensionfunc.addToOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("InflateParams")
class TopTipPopupWindow(val context: Context, val msg: String) : PopupWindow(LayoutInflater.from(context).inflate
(R.layout.view_top_tip_pop, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false) {

    init {
        animationStyle = R.style.DialogScaleInOut
        //弹框消失代码
        val disposable = Observable.timer(3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            this@TopTipPopupWindow.dismiss()
        }
        // BaseActivity is checked first, so it gets addTo even if it is also a LifecycleOwner; for
        // any other context the timer subscription is left unmanaged.
        when (context) {
            is BaseActivity -> disposable.addTo(context)
            is LifecycleOwner -> disposable.addToOwner(context)
        }

        contentView?.let {
            it.findViewById<TextView>(R.id.tv_msg)?.let {
                it.text = msg
            }
        }
    }

    fun show(targetView: View) {
        PopupWindowCompat.showAsDropDown(this, targetView, 0, 0, Gravity.BOTTOM)
    }
}
