/*
 * Paged product list for a shop label, opened through the "/shop/multiple_product" route. Route
 * extras are injected first and supply the title, the header banner and the label used for
 * loading. loadData turns each callback-based ShopApi request into an Observable of one page.
 * initAdapter adds the banner header and registers a binder that shows Product items.
 */
package com.veldatia.one.shop

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.JsonCallback
import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.R
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.app.shop.ui.viewbinder.MultipleProductBinder
import com.veldatia.one.shop.widget.SingleProductHeadView
import com.veldatia.one.ui.RecyclerViewActivity
import com.veldatia.one.model.Product
import com.veldatia.one.model.ShopList
import kotlin.jvm.JvmField
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import rx.Observable

/**
 * 多商品promotion页面
 */
@Route(path = "/shop/multiple_product")
class MultipleProductPromotionPageAct : RecyclerViewActivity() {

    @Autowired(name = "product_page_label")
    @JvmField
    var labelId: Int = 0
    @Autowired(name = "product_action_title")
    @JvmField
    var title: String? = null
    @Autowired(name = "product_head_view_url")
    @JvmField
    var url: String? = null
    @Autowired(name = "product_photo_size")
    @JvmField
    var photoSize: String? = null

    /**
     * Built while the activity object is constructed, with the activity as its argument;
     * initAdapter attaches its view as the list header.
     */
    private val headView = SingleProductHeadView(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so that anything the base class starts, such as loading
        // or adapter setup, already sees labelId and the other extras.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        setTitle(title)
        headView.setBannerImageUrl(url, photoSize)
    }

    /**
     * For a successful response, emits one DataWithPage holding the page's goods, or an empty list
     * if there are none. A null or unparseable body emits nothing, but onFinish still completes
     * the stream.
     */
    override fun loadData(page: Int): Observable<DataWithPage> {
        return Observable.unsafeCreate { subscriber ->
            ShopApi.getLablesDetail(labelId, page, activity, object : JsonCallback() {
                override fun ok(jsonObject: JSONObject?) {
                    super.ok(jsonObject)
                    if (jsonObject == null) return
                    val dataList = FastJsonUtils.fromJson(jsonObject, ShopList::class.java) ?: return
                    val dataWithPage = DataWithPage()
                    dataWithPage.dataList = Items()
                    if (!DataUtils.isEmpty(dataList.goods)) {
                        dataWithPage.dataList.addAll(dataList.goods)
                    }
                    // No page count comes from the response, so the total is set to the maximum;
                    // the page count never ends loading.
                    dataWithPage.totalPage = Int.MAX_VALUE
                    // Prevents emitting to a subscriber that has already gone, for example after
                    // the screen was closed.
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(dataWithPage)
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            })
        }
    }

    /**
     * Sets a white background, attaches the banner header to the load-more wrapper and maps
     * Product items to MultipleProductBinder.
     */
    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {
        refreshLayout.setBackgroundResource(R.color.white)
        adapterWrapper?.setHeaderView(headView.headView)
        multiTypeAdapter?.register(Product::class.java, MultipleProductBinder())
    }
}
