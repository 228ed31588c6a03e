/*
 * Shows a paged list of products for one label, with a banner header and a cart badge. ARouter
 * fills the four route fields from the intent before super.onCreate, so the title, banner URL,
 * photo size and label id are ready when the page is built. loadData wraps ShopApi.getLablesDetail
 * in an Observable that emits at most one page per request and then completes. initAdapter adds
 * the banner as the list header and registers SingleProductBinder, whose add-to-cart taps come
 * back through click. The badge count is fetched again on every onResume and is updated after each
 * successful add.
 */
package com.veldatia.one.shop

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.shop.adapter.SingleProductBinder
import com.veldatia.one.shop.widget.SingleProductHeadView
import com.veldatia.one.ui.RecyclerViewActivity
import com.veldatia.one.model.Product
import com.veldatia.one.model.ShopList
import com.belnofen.common_library.utils.ViewUtils
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_single_shop_view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import q.rorbin.badgeview.QBadgeView
import rx.Observable

@Route(path = "/shop/single_product")
class SingleProductPromotionPageAct : RecyclerViewActivity(), SingleProductBinder.OnShopAddCartListener, OnAvoidMultipleClickListener {
    /**
     * Built when the activity is constructed, with the activity as its context. onCreate sets its
     * banner and initAdapter adds its headView as the list header.
     */
    private val headView = SingleProductHeadView(this)
    /**
     * Set from the "product_action_title" extra and shown in tv_title by initCartView.
     */
    @JvmField
    @Autowired(name = "product_action_title")
    var title: String? = null

    @JvmField
    @Autowired(name = "product_head_view_url")
    var url: String? = null

    /**
     * Sent as the label id with every page request. Injection passes the current value as the
     * default, so it stays 0 when the extra is missing.
     */
    @JvmField
    @Autowired(name = "product_page_label")
    var labelId: Int = 0

    /**
     * Passed together with url to the header banner.
     */
    @JvmField
    @Autowired(name = "product_photo_size")
    var photoSize: String? = null
    /**
     * Badge bound to the cart frame. It stays hidden until a count is set.
     */
    private var mCartView: QBadgeView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, so that title, url, labelId and photoSize hold the extras before
        // anything reads them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        hideAppBar()
        mCartView = QBadgeView(this)
        // The badge has to exist before initCartView binds it to the cart frame.
        initCartView()
        headView.setBannerImageUrl(url, photoSize)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge every time the page comes back to the front, for example after
        // returning from the cart screen.
        getCartsCount()
    }

    private fun initCartView() {
        // Pads the top by the status bar height on KitKat and later, so the content starts below
        // the status bar. Older versions get no padding.
        rl_single_view.setPadding(0, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ViewUtils.getStatusBarHeight() else 0, 0, 0)
        mCartView?.bindTarget(fl_single_shop_cart)
        mCartView?.setBadgeTextColor(Color.WHITE)
        mCartView?.setShowShadow(false)
        mCartView?.setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.primary_red_color))
        mCartView?.hide(true)
        fl_single_shop_cart.setOnAvoidMultipleClickListener(this)
        img_back.setOnAvoidMultipleClickListener(this)
        tv_title.text = title
    }

    override fun provideContentView(): Int {
        return R.layout.activity_single_shop_view
    }

    /**
     * Bridges the callback API to Rx. A reply with a body that parses emits one DataWithPage. A
     * null body or a failed parse emits nothing, and the stream only completes.
     */
    override fun loadData(page: Int): Observable<DataWithPage> {
        return Observable.unsafeCreate<RecyclerViewActivity.DataWithPage> { subscriber ->
            ShopApi.getLablesDetail(labelId, page, activity, object : JsonCallback() {
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    jsonObject?.let {
                        FastJsonUtils.fromJson(it, ShopList::class.java)?.let {
                            val dataWithPage = DataWithPage()
                            dataWithPage.dataList = Items()
                            // An empty or missing goods list still gives a page, with an empty
                            // item list.
                            if (!DataUtils.isEmpty(it.goods)) {
                                dataWithPage.dataList.addAll(it.goods)
                            }
                            // The server's page count is not read. Int.MAX_VALUE sets no real
                            // upper bound on pages.
                            dataWithPage.totalPage = Int.MAX_VALUE
                            // A reply that arrives after the subscriber has left is dropped.
                            if (!subscriber.isUnsubscribed) {
                                subscriber.onNext(dataWithPage)
                            }
                        }
                    }
                }

                // Completion is tied to onFinish, so the stream ends here whether or not ok
                // emitted a page.
                override fun onFinish() {
                    super.onFinish()
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            })
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {
        refreshLayout.setBackgroundResource(R.color.white)
        // The banner view sits above the product rows as the wrapper's header.
        adapterWrapper?.setHeaderView(headView.headView)
        val binder = SingleProductBinder()
        binder.setListener(this)
        // Each Product row is drawn by SingleProductBinder, and its add-to-cart taps reach click
        // through this activity.
        multiTypeAdapter?.register(Product::class.java, binder)
    }


    /**
     * Reads "quantity" from the reply. optInt gives 0 when the key is missing, and that value is
     * passed to the badge.
     */
    private fun getCartsCount() {
        ShopApi.getCartsCount(this@SingleProductPromotionPageAct, object : JsonCallback(this@SingleProductPromotionPageAct) {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                jsonObject?.run {
                    val qty = optInt("quantity")
                    mCartView?.setBadgeNumber(qty)
                }
            }
        })
    }


    /**
     * Called by SingleProductBinder with the tapped product's goods id.
     */
    override fun click(goodsId: Int) {
        addGoodToCart(goodsId)
    }

    /**
     * Adds one unit of the product. The badge changes only when the returned quantity is above
     * zero, so a reply of 3 shows 3, while a missing quantity (0) leaves the badge as it was. The
     * loading indicator is dismissed in ok and again in onFinish.
     */
    private fun addGoodToCart(id: Int) {
        showLoading()
        val quantity = 1
        ShopApi.addCarts(id, quantity, this, object : JsonCallback(this) {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                jsonObject?.run {
                    val qty = optInt("quantity")
                    if (qty > 0) {
                        mCartView?.setBadgeNumber(qty)
                    }
                    dismissLoading()
                    BHToastUtil.show("添加成功!")
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Closes the loading indicator even when ok never runs with a body.
                dismissLoading()
            }
        })
    }

    /**
     * Handles the cart and back buttons. The cart opens the shop cart screen, back closes this
     * page, and any other view is ignored.
     */
    override fun avoidMultipleClickListener(v: View) {
        when (v.id) {
            R.id.fl_single_shop_cart -> com.veldatia.one.shop.util.toShopCartActivity(this)
            R.id.img_back -> finish()
            else -> {
            }
        }
    }
}
