/*
 * Base for the live screens. On initData it fills the activity's @Autowired fields from the route,
 * enters fullscreen and enters it again on every system bar visibility change, hides the app bar
 * and keeps the screen on. Subclasses get a LiveViewModel from providerVM and override the empty
 * click handler.
 */
package com.veldatia.one.app.live.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BarUtils
import com.veldatia.one.app.live.vm.LiveViewModel
import com.belnofen.common_library.base.BaseVMActivity

open class BaseLiveActivity : BaseVMActivity<LiveViewModel>(), View.OnClickListener {

    var mContext: Context? = null
    override fun initData(savedInstanceState: Bundle?) {
        // Injection runs before anything else, so subclasses that call super.initData first can
        // read their route arguments right after it.
        ARouter.getInstance().inject(this)
        initialize()
    }

    private fun initialize() {
        // 启用全屏
        BarUtils.setFullscreen(this@BaseLiveActivity, true, false)
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            // 系统栏可见性变化时重新进入全屏
            BarUtils.setFullscreen(this@BaseLiveActivity, true, false)
        }
        hideAppBar()
        mContext = this
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onClick(v: View?) {
    }
    override fun providerVM(): Class<LiveViewModel> {
        return LiveViewModel::class.java
    }

    companion object {

        const val STATUS_INIT ="init"
        const val STATUS_LIVING ="living"
        const val STATUS_FINISH ="finish"
        const val STATUS_NONE ="none"
    }
}
