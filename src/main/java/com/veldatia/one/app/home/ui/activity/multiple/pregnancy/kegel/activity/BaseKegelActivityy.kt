/*
 * Abstract activity base that, right after the parent's onCreate, restyles the window on API 23
 * and above. It sets a white navigator color, a light status bar with dark icons, a black toolbar
 * title and the ic_arrow_dark up indicator; initView and loadData are empty overrides that
 * subclasses may replace.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

import com.veldatia.one.R
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.jetpack.viewmodel.BHVM

abstract class BaseKegelActivityy<VM : BHVM> : BaseCommonActivity<VM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so this styling is applied on top of whatever the parent sets
        // up.
        setStatusBarLightMode()
    }

    private fun setStatusBarLightMode() {
        try {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so nothing here runs
            // below that, and any exception is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置内容区域背景为白色
                setNavigatorColor(R.color.white)
                //状态栏为亮色模式，文字及图标为深色
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                //修改标题字体色为黑色
                toolbar.setTitleTextColor(Color.BLACK)
                //修改返回图标
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_dark)
            }
        } catch (e: Exception) {

        }
    }

    override fun initView() {
    }

    override fun loadData() {
    }
}
