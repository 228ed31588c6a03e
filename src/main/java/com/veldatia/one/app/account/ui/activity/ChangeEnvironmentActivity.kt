package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.base.BaseToolsView

/**
 * The debug tools screen: API environment, network and https switches, push and user details,
 * test builds. Each tool is a view of app.basic_tools.view that follows this screen's lifecycle.
 */
class ChangeEnvironmentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_environment)
        title = "调试工具"
        val tools = findViewById<LinearLayout>(R.id.ll_basic_tools)
        for (i in 0 until tools.childCount) {
            (tools.getChildAt(i) as? BaseToolsView)?.setLifecycleOwner(this)
        }
    }

    companion object {
        @JvmStatic
        fun comeOnBaby(context: Context?) {
            if (context == null) return
            val intent = Intent(context, ChangeEnvironmentActivity::class.java)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
