/*
 * Custom FrameLayout for the goods detail toolbar. On construction it inflates its layout, sizes a
 * status-bar spacer, and wires the share, home and back buttons plus a two-tab bar. Share, back
 * and tab events go to a listener set via setBarListener. The host drives the background fade with
 * onScrollChanged and swaps between the tab bar and a detail title with the show/hide methods.
 */
package com.veldatia.one.app.shop.widgets

import android.content.Context
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.boohee_shop.shop_cart.entity.GoodsTabTitle
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.main.MainManager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.utils.ViewUtils

/**
 * 商品详情页面顶部栏
 */
class GoodsDetailActionBarHelper @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Stays null until setBarListener is called. Every callback reads it with a safe call at event
     * time, so events before then are dropped and a later listener still takes effect.
     */
    private var mListener: OnGoodsDetailBarListener? = null

    /**
     * 设置顶部栏的监听
     */
    fun setBarListener(listener: OnGoodsDetailBarListener) {
        mListener = listener
    }

    private fun initView() {
        // attachToRoot is true, so the inflated children become direct children of this
        // FrameLayout and findViewById below finds them.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_goods_detail_toolbar_2, this, true)
        val view = findViewById<View>(R.id.view_statusbar)
        if (view != null && view.layoutParams != null) {
            val layoutParams = view.layoutParams
            // Below API 19 the spacer collapses to zero height.
            layoutParams.height = if (Build.VERSION.SDK_INT >= 19) ViewUtils.getStatusBarHeight() else 0
        }

        val img_share: ImageView? = findViewById(R.id.img_share)
        img_share?.setOnAvoidMultipleClickListener {
            // The share event is forwarded only when clickPermissionValidation returns true.
            if (clickPermissionValidation()) {
                mListener?.onShareGoods()
            }
        }

        val img_goods_home: ImageView? = findViewById(R.id.img_goods_home)
        img_goods_home?.setOnAvoidMultipleClickListener {
            MainManager.goShopping(context)
        }
        val layout_back: LinearLayout? = findViewById(R.id.layout_back)
        layout_back?.setOnAvoidMultipleClickListener {
            mListener?.onFinish()
        }
        // The tabs are added in this order, so position 0 is "商品" and 1 is "详情" when reported to
        // onMyTabSelect.
        val mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(GoodsTabTitle("商品"))
        mTabEntities.add(GoodsTabTitle("详情"))
        val goods_tab_layout = findViewById<CommonTabLayout>(R.id.goods_tab_layout)
        goods_tab_layout.setTabData(mTabEntities)

        goods_tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(
                position: Int
            ) {
                mListener?.onMyTabSelect(position)
            }

            // Reselecting the current tab does nothing.
            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * This runs after mListener's initializer, because Kotlin runs property initializers and init
     * blocks in the order they are written.
     */
    init {
        initView()
    }

    /**
     * 滑动时渐变
     * @param vertical
     */
    fun onScrollChanged(vertical: Int) {

        // Below 16 px the bar is fully transparent. From 16 to 199 px, alpha is vertical/200, so
        // 100 gives 0.5. At 200 or more it uses the full theme color. Crossing 16 jumps the alpha
        // from 0 to 0.08.
        if (vertical < 16) {
            findViewById<AppBarLayout>(R.id.appbar).setBackgroundColor(
                AppResourcesManager.getThemeColor(0f)
            )
        } else if (vertical < 200) {
            val alpha = vertical.toFloat() / 200
            findViewById<AppBarLayout>(R.id.appbar).setBackgroundColor(
                AppResourcesManager.getThemeColor(alpha)
            )
        } else {
            findViewById<AppBarLayout>(R.id.appbar).setBackgroundColor(
                AppResourcesManager.getThemeColor()
            )
        }
    }

    /**
     * 显示上一个页面的布局
     */
    fun onShowPreviousPage() {
        val goods_tab_layout = findViewById<CommonTabLayout>(R.id.goods_tab_layout)
        // Unlike hideGoodsDetil, this also resets the selection to the first tab.
        goods_tab_layout.currentTab = 0
        goods_tab_layout.visibility = View.VISIBLE
        val tv_goods_detail = findViewById<TextView>(R.id.tv_goods_detail)
        tv_goods_detail.visibility = View.GONE
    }

    fun setCurrentTab(index: Int) {
        val goods_tab_layout = findViewById<CommonTabLayout>(R.id.goods_tab_layout)
        goods_tab_layout.currentTab = index
    }

    /**
     * 显示商品详情的布局
     */
    fun showGoodsDetail() {
        val goods_tab_layout = findViewById<CommonTabLayout>(R.id.goods_tab_layout)
        // Replaces the tab bar with the detail title text. hideGoodsDetil reverses this.
        goods_tab_layout.visibility = View.GONE
        val tv_goods_detail = findViewById<TextView>(R.id.tv_goods_detail)
        tv_goods_detail.visibility = View.VISIBLE
    }

    /**
     * 隐藏商品详情的布局
     */
    fun hideGoodsDetil() {
        val goods_tab_layout = findViewById<CommonTabLayout>(R.id.goods_tab_layout)
        goods_tab_layout.visibility = View.VISIBLE
        val tv_goods_detail = findViewById<TextView>(R.id.tv_goods_detail)
        tv_goods_detail.visibility = View.GONE
    }
}
