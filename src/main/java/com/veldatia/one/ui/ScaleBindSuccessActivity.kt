/*
 * Confirmation screen shown after the scale is bound. It opens only from an Activity, with a
 * bottom-to-top transition. The cancel button, the confirm button and the back key each post
 * ScaleStickyStateChangeEvent before finishing, so listeners learn the binding state changed
 * however the screen is left.
 */
package com.veldatia.one.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.event.ScaleStickyStateChangeEvent
import com.veldatia.core.app.BaseActivity
import de.greenrobot.event.EventBus

/**
 * 恭喜你，称绑定成功
 */
class ScaleBindSuccessActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null or non-Activity context starts nothing, since overridePendingTransition needs
            // an Activity.
            if (context != null && context is Activity) {
                context.startActivity(Intent(context, ScaleBindSuccessActivity::class.java))
                context.overridePendingTransition(R.anim.anim_bottom_top, R.anim.activity_close_exit)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_scale_success)
        initView()
    }

    private fun initView() {
        hideToolBar()
        setNavigatorColor(R.color.common_color_00CDA2)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            EventBus.getDefault().post(ScaleStickyStateChangeEvent())
            finish()
        }
        findViewById<TextView>(R.id.tv_got_it).setOnClickListener {
            EventBus.getDefault().post(ScaleStickyStateChangeEvent())
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posting here too means leaving with the back key notifies listeners just as the two
        // buttons do.
        EventBus.getDefault().post(ScaleStickyStateChangeEvent())
        finish()
    }
}
