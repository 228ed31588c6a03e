/*
 * Shows one labelled promotion: a banner header above a paged list of products, plus a cart badge
 * and a back button. Route parameters are injected by ARouter into the annotated fields before
 * base setup. Each page is fetched through ShopApi and wrapped in an rx Observable for the base
 * list activity. Adding a product to the cart updates the same badge that is refreshed on every
 * resume. Clicks on the cart and back views go through one click handler that blocks rapid
 * repeats.
 */
package com.veldatia.one.app.shop.ui.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.shop.adapter.SingleProductBinder
import com.veldatia.one.shop.util.toShopCartActivity
import com.veldatia.one.shop.widget.SingleProductHeadView
import com.veldatia.one.model.Product
import com.veldatia.one.model.ShopList
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.utils.ViewUtils
import kotlin.jvm.JvmField
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import q.rorbin.badgeview.QBadgeView
import rx.Observable

@Route(path = "/shop/single_product")
class SingleProductPromotionPageAct : RecyclerViewActivity(),
        SingleProductBinder.OnShopAddCartListener , OnAvoidMultipleClickListener {

    /**
     * Created along with the activity; its banner image is set later in onCreate, once url and
     * photoSize are injected.
     */
    private val headView = SingleProductHeadView(this)
    //路由传参
    @Autowired(name = "product_head_view_url")
    @JvmField var url : String? = null
    /**
     * Sent to getLablesDetail as the label whose products are listed; it stays 0 if the route does
     * not supply it.
     */
    @Autowired(name = "product_page_label")
    @JvmField var labelId : Int = 0
    @Autowired (name = "product_photo_size")
    @JvmField var photoSize : String? = null
    @Autowired (name = "product_action_title")
    @JvmField var title : String? = null

    private var mCartView: QBadgeView? = null

    override fun provideContentView(): Int {
        return R.layout.activity_single_shop_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the route fields are filled before the base
        // class's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        hideAppBar()
        mCartView = QBadgeView(this)
        initCartView()
        headView.setBannerImageUrl(url,photoSize)
    }

    override fun onResume() {
        super.onResume()
        //请求购物车数量
        getCartsCount()
    }

    private fun initCartView(){
        // On API 19 and above the top padding equals the status bar height; below that it is 0.
        findViewById<RelativeLayout>(R.id.rl_single_view)
                .setPadding(0,if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)ViewUtils.getStatusBarHeight() else 0 , 0,0)
        mCartView?.bindTarget(findViewById(R.id.fl_single_shop_cart))
        mCartView?.setBadgeTextColor(Color.WHITE)
        mCartView?.setShowShadow(false)
        mCartView?.setBadgeBackgroundColor(ContextCompat.getColor(this,R.color.primary_red_color))
        // The badge starts hidden and appears only once a count is set.
        mCartView?.hide(true)
        findViewById<FrameLayout>(R.id.fl_single_shop_cart)
                .setOnAvoidMultipleClickListener(this)

        findViewById<ImageView>(R.id.img_back).setOnAvoidMultipleClickListener(this)

        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun loadData(page: Int): Observable<RecyclerViewActivity.DataWithPage> {
        // Turns the callback request for one page into an Observable that emits at most one
        // DataWithPage.
        return Observable.unsafeCreate{subscribe ->
            ShopApi.getLablesDetail(labelId, page, activity,object : OkHttpCallback(){
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    // A null body emits nothing; the stream only completes, from onFinish.
                    if (jsonObject == null) {
                        return
                    }
                    FastJsonUtils.fromJson(jsonObject,ShopList::class.java)?.let {
                        val index = this@SingleProductPromotionPageAct.DataWithPage()
                        index.dataList = Items()
                        if (!DataUtils.isEmpty(it.goods)) {
                            index.dataList.addAll(it.goods)
                        }
                        // The total page count is set to Int.MAX_VALUE, so no page is reported as
                        // the last one.
                        index.totalPage = Int.MAX_VALUE
                        // Nothing is emitted after the subscriber has unsubscribed, for example
                        // once the screen is gone.
                        if (!subscribe.isUnsubscribed) {
                            subscribe.onNext(index)
                        }
                    }
                }

                // Completion is sent from onFinish rather than from ok, so the stream still
                // completes when ok returns early.
                override fun onFinish() {
                    super.onFinish()
                    if (!subscribe.isUnsubscribed) {
                        subscribe.onCompleted()
                    }
                }
            })
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {
        refreshLayout.setBackgroundResource(R.color.white)
        // The banner head view becomes the wrapper's header, above the product rows.
        adapterWrapper?.setHeaderView(headView.getHeadView())

        val binder = SingleProductBinder()
        binder.setListener(this)
        // Product rows use SingleProductBinder, whose add-to-cart taps come back through click().
        multiTypeAdapter?.register(Product::class.java, binder)
    }

    private fun getCartsCount(){
        ShopApi.getCartsCount(this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                jsonObject?.let {
                    // optInt returns 0 when "quantity" is missing.
                    mCartView?.setBadgeNumber(it.optInt("quantity"))
                }
            }
        })
    }

    /**
     * Callback from SingleProductBinder; the int is used as the goods id.
     */
    override fun click(i: Int) {
       //添加商品到购物车
        addGoodToCart(i)
    }

    private fun addGoodToCart(goodsId: Int) {
        // The loading indicator is dismissed in onFinish, not in ok.
        showLoading()
        // Adds a quantity of 1 of the given goods.
        ShopApi.addCarts(goodsId, 1, this, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject?) {
                super.ok(jsonObject)
                jsonObject?.let {
                        val number = it.optInt("quantity")
                        // The badge changes only for a positive quantity; the success toast shows
                        // for any non-null response.
                        if (number > 0)
                            mCartView?.setBadgeNumber(number)
                    BHToastUtil.show("添加成功!")
                }
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }

    /**
     * Cart opens the shop cart screen; back closes this screen.
     */
    override fun avoidMultipleClickListener(v: View) {
        when(v.id){
            R.id.fl_single_shop_cart ->{
                toShopCartActivity()
            }
            R.id.img_back->{
                finish()
            }
        }
    }
}
