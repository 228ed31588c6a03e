/*
 * Base activity for Kegel screens that restyles the bars in onCreate. On API 23 and above, it
 * calls setNavigatorColor with white, switches the status bar to dark icons, makes the toolbar
 * title black and sets a dark up arrow. initView and loadData are empty defaults that subclasses
 * may override.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.jetpack.viewmodel.BHVM

/**
 * 设置白色 Toolbar 和 statusbar(android 6.0以上)
 */
abstract class BaseToolbarWhiteActivity<VM : BHVM> : BaseCommonActivity<VM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so that the window, toolbar and support action bar are
        // reached only once the base activity has run.
        setStatusBarLightMode()
    }

    /**
     * 状态栏使用浅色模式（深色图标），Toolbar 使用深色标题和返回图标
     *
     */
    private fun setStatusBarLightMode() {
        // Any exception while styling is swallowed, so the screen keeps whatever styling had been
        // applied up to that point.
        try {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android 6.0 (API 23).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setNavigatorColor(R.color.white)
                val decorView = window.decorView
                // OR keeps the visibility flags already set and only adds the light-status-bar
                // bit.
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                /* 修改Toolbar*/
                val actionBar = supportActionBar
                toolbar.setTitleTextColor(Color.BLACK)
                actionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_dark)
            }
        } catch (e: Exception) {
        }

    }

    override fun initView() {}

    override fun loadData() {}
}
