/*
 * Base activity for a white toolbar: after the normal onCreate it switches to a light status bar
 * on API 23 and later. That means a white navigator colour, dark status-bar icons, a black title
 * and a dark up arrow. Any exception raised along the way is swallowed. initView and loadData are
 * empty here, so subclasses need not override them.
 */
package com.belnofen.common_library.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.belnofen.common_library.R
import com.belnofen.common_library.jetpack.viewmodel.BHVM

/**
 * description: 适配白色背景的Toolbar
 * @param VM
 */
abstract class  BaseToolbarWhiteActivity<VM : BHVM>:BaseCommonActivity<VM>() {

    override fun initView() {

    }

    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarLightMode()
    }

    private fun setStatusBarLightMode() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //白色
                setNavigatorColor(R.color.white)
                val window = window
                val decorView = window.decorView
                // OR-ing keeps the flags already set and only adds the light status bar flag.
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                toolbar.setTitleTextColor(Color.BLACK)
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_dark)
            }
        } catch (e: Exception) {

        }
    }



}
