/*
 * Shop page top bar: it pads itself below the status bar, shows cart and message badges, rotates
 * suggested search titles in a ViewFlipper, and routes clicks to the matching screens. The host
 * calls onResume to refresh the cart count and the search suggestions; the suggestion fetch is
 * gated by isRequest with a five-minute window. The fetched ShopSearchApiResult is kept in
 * mRecommendSearch and serves twice: it builds the flipper items, and it supplies the success flag
 * when a clicked item is turned into a new result. Message counts come from a MainActivity host at
 * creation or later through setMsgUnreadCount.
 */
package com.veldatia.one.app.shop.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.boohee_shop.goods.entity.Ad
import com.veldatia.boohee_shop.goods.entity.ShopSearchApiResult
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.ui.activity.main.MainActivity
import com.veldatia.one.app.shop.ui.activity.SearchCommodityActivity
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.shop.util.toShopCartActivity
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.isRequest
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.view_toolbar_shop.view.*
import org.json.JSONObject
import q.rorbin.badgeview.QBadgeView

class ShopToolBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Both badge views are created in initCountView, which runs from init, so they exist before
     * onResume or setMsgUnreadCount touch them.
     */
    private lateinit var mCartUnreadCountView: QBadgeView
    private lateinit var mMsgUnreadCountView: QBadgeView

    /**
     * Last result with success == 1; stays null until such a fetch arrives, and is read again when
     * a flipper item is clicked.
     */
    private var mRecommendSearch: ShopSearchApiResult? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_shop, this, true)
        // Top padding equals the status bar height on KitKat and later, so toolbar content sits
        // below the status bar; older versions get zero padding.
        shop_toolbar.setPadding(
                0,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ViewUtils.getStatusBarHeight()
                else 0, 0,
                0
        )
        initView()
    }

    fun onResume() {
        getCartsCount()
        getHotSearchGoodName()
    }

    private fun initView() {
        initClickEvent()
        initCountView()
        view_flipper_tip.setInAnimation(context, R.anim.mine_vf_come_in)
        view_flipper_tip.setOutAnimation(context, R.anim.mine_vf_go_out)
        // Each flipper item is shown for 2000 ms before the next one comes in.
        view_flipper_tip.setFlipInterval(2000)
    }

    @SuppressLint("InflateParams")
    private fun setViewFlipperData() {
        // Old items are removed first, so every successful fetch replaces the list instead of
        // appending to it.
        view_flipper_tip.removeAllViews()
        view_flipper_tip.clearFocus()
        mRecommendSearch?.ads?.let {
            it.forEach { ad ->
                val view = LayoutInflater.from(context).inflate(R.layout.item_view_flipper_shop, null)
                val content = view.findViewById<TextView>(R.id.tv_view_flipper_content)
                // The Ad is stored as the tag so onClick can recognise this item in its else
                // branch and rebuild a result from it.
                view.tag = ad
                view.setOnClickListener(this)
                content.text = ad.title
                view_flipper_tip.addView(view)
            }
            // Auto flipping runs only with two or more items; for example, a list of one ad is
            // shown without moving. When ads is null, nothing is added and the flipping state is
            // left as it was.
            if (ListUtil.getSize(it) > 1) {
                view_flipper_tip.isAutoStart = true
                view_flipper_tip.startFlipping()
            } else {
                view_flipper_tip.isAutoStart = false
                view_flipper_tip.stopFlipping()
            }
        }
        view_flipper_tip.setOnWindowVisibilityChanged(View.VISIBLE)
    }

    private fun initClickEvent() {
        fl_cart.setOnClickListener(this)
        fl_msg.setOnClickListener(this)
        view_flipper_tip.setOnClickListener(this)
        tv_mine_shop_search.setOnClickListener(this)
    }

    private fun initCountView() {
        mCartUnreadCountView = QBadgeView(context)
        mMsgUnreadCountView = QBadgeView(context)
        mCartUnreadCountView.bindTarget(fl_cart)
        mCartUnreadCountView.setBadgeTextColor(Color.WHITE)
        mCartUnreadCountView.setShowShadow(false)
        mCartUnreadCountView.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.primary_red_color))
        mCartUnreadCountView.hide(true)
        mMsgUnreadCountView.bindTarget(fl_msg)
        mMsgUnreadCountView.setBadgeTextColor(Color.WHITE)
        mMsgUnreadCountView.setShowShadow(false)
        mMsgUnreadCountView.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.primary_red_color))
        mMsgUnreadCountView.hide(true)
        (context as? MainActivity)?.let {
            mMsgUnreadCountView.setBadgeNumber(it.messageCount)
        }
    }

    fun setMsgUnreadCount(count: Int) {
        mMsgUnreadCountView.setBadgeNumber(count)
    }

    private fun getCartsCount() {
        ShopApi.getCartsCount(context, object : OkHttpCallback() {

            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // optInt yields 0 when quantity is missing or not a number, so the cart badge
                // falls back to 0.
                val cartCount = `object`.optInt("quantity")
                mCartUnreadCountView.setBadgeNumber(cartCount)
            }
        })
    }

    @SuppressLint("CheckResult")
    fun getHotSearchGoodName() {
        // The request is sent only when isRequest allows this endpoint key for a window of 1000 *
        // 60 * 5 = 300000 ms.
        if (isRequest("/api/v1/advertisements/search", 1000L * 60 * 5)) {
            OneRepository
                    .search()
                    .subscribe(Consumer {
                        // Only a result with success == 1 replaces the stored one and rebuilds the
                        // flipper. Any other response leaves the previous items in place, and
                        // stream errors go to HttpErrorConsumer.
                        if (it.success == 1) {
                            mRecommendSearch = it
                            setViewFlipperData()
                        }
                    }, HttpErrorConsumer())
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Views rejected by isValid are still passed to the tracker before returning, as the
        // normal path does at its end.
        if (v.isValid().not()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            // Opening messages or the cart requires clickPermissionValidation to pass; the cart
            // path first stores the page source under page_from in AppConfig.
            R.id.fl_msg -> if (clickPermissionValidation()) {
                SensorsUtils.viewInformMessages(context, resources.getString(R.string.source_store_page))
                AccountRouter.toMsgCategoryActivity()
            }
            R.id.fl_cart -> if (clickPermissionValidation()) {
                AppConfig.getInstance().put("page_from", ViewUtils.getString(R.string.source_store_page))
                toShopCartActivity(context)
            }
            R.id.tv_mine_shop_search -> {
                MobclickAgent.onEvent(context, "other_clickSearch")
                SearchCommodityActivity.comeOnBaby(context, "")
            }
            else -> {
                // Any other id, including the flipper itself, is handled as an ad item; a view
                // whose tag is not an Ad is tracked and then ignored.
                val ad = v?.tag as? Ad ?: return SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MobclickAgent.onEvent(context, "other_clickSearch")
                mRecommendSearch?.let {
                    // The new result holds a fresh Ad with only the clicked ad's id, showcase and
                    // title, the stored success flag, and null as its third argument.
                    val apiResult = ShopSearchApiResult(Ad(ad.id, ad.showcase, ad.title), it.success, null)
                    SearchCommodityActivity.comeOnBaby(context, apiResult)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
