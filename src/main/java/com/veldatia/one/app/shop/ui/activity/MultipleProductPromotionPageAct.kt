/*
 * Paged product list for one label, with an optional header banner above products drawn by
 * MultipleProductBinder. onCreate injects the route extras and configures the header. initAdapter
 * wires the header and the binder into the adapters. loadData turns each ShopApi page callback
 * into an Observable of DataWithPage for the base RecyclerViewActivity.
 */
package com.veldatia.one.app.shop.ui.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity
import com.veldatia.one.app.shop.ui.viewbinder.MultipleProductBinder
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.shop.widget.SingleProductHeadView
import com.veldatia.one.model.Product
import com.veldatia.one.model.ShopList
import com.belnofen.common_library.net.OkHttpCallback

import kotlin.jvm.JvmField

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.json.JSONObject

import rx.Observable

/**
 *  多商品页
 */
@Route(path = "/shop/multiple_product")
class MultipleProductPromotionPageAct : RecyclerViewActivity() {

    @Autowired(name = "product_action_title")
    @JvmField
    var title: String? = null

    @Autowired(name = "product_page_label")
    @JvmField
    var labelId: Int = 0

    @Autowired(name = "product_head_view_url")
    @JvmField
    var url: String? = null

    @Autowired(name = "product_photo_size")
    @JvmField
    var photoSize: String? = null

    /**
     * Built at construction with this activity, before onCreate runs; the banner url is applied
     * later in onCreate.
     */
    private val headView = SingleProductHeadView(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that labelId, title and url are filled before
        // the base class's setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(title)
        headView.setBannerImageUrl(url, photoSize)
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {
        refreshLayout.setBackgroundResource(R.color.white)
        adapterWrapper?.setHeaderView(headView.getHeadView())
        multiTypeAdapter?.register(Product::class.java, MultipleProductBinder())
    }

    override fun loadData(page: Int): Observable<DataWithPage> {
        // Each subscription makes one ShopApi call for the given page, and onNext is only emitted
        // for a non-null response that parses to ShopList.
        return Observable.unsafeCreate { subscriber ->
            ShopApi.getLablesDetail(labelId, page, activity, object : OkHttpCallback() {
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    if (jsonObject != null) {
                        val shopList = FastJsonUtils.fromJson(jsonObject, ShopList::class.java) ?: return
                        val dataWithPage = DataWithPage()
                        dataWithPage.dataList = Items()
                        // A missing or empty goods list still emits a DataWithPage, with an empty
                        // item list.
                        if (!DataUtils.isEmpty(shopList.goods)) {
                            dataWithPage.dataList.addAll(shopList.goods)
                        }
                        // totalPage is not read from the response; it is fixed at Int.MAX_VALUE.
                        dataWithPage.totalPage = Int.MAX_VALUE
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onNext(dataWithPage)
                        }
                    }
                }

                // Completion is sent from onFinish, so a null or unparsable response completes the
                // stream without emitting a page.
                override fun onFinish() {
                    super.onFinish()
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            })
        }
    }

}
