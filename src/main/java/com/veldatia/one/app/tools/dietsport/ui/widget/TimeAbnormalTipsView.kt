/*
 * A tip banner that can be dismissed. Each constructor inflates the same tip layout into this
 * frame and wires the close icon so that a tap hides the banner and calls
 * UserRepository.hideTimeTips(). The three constructors cover creation from code, XML inflation,
 * and inflation with a default style attribute. All three repeat the same two setup steps, so any
 * change to the setup must be made in each of them.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.common.UserRepository

class TimeAbnormalTipsView : FrameLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_time_abnormal_tips, this)
        findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            // Setting GONE also drops the banner from layout, so neighbouring views take back its
            // space.
            visibility = View.GONE
            UserRepository.hideTimeTips()
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.item_time_abnormal_tips, this)
        findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            visibility = View.GONE
            UserRepository.hideTimeTips()
        }
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_time_abnormal_tips, this)
        findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            visibility = View.GONE
            UserRepository.hideTimeTips()
        }
    }

}
