/*
 * Shows a label's products in a two-column grid, with a banner header above the list. newInstance
 * sets the label id, banner URL, photo size and source tag before the fragment is used. initView
 * hands the banner URL to the shared header view, and initAdapter attaches that header and
 * registers the product binder with the source tag. loadData turns each page request into an
 * Observable: a successful response emits one page through onNext, and the callback's onFinish
 * completes the stream.
 */
package com.veldatia.one.shop

import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.veldatia.core.util.DataUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.viewbinder.HotRecommendProductViewBinder
import com.veldatia.one.datalayer.http.api.ShopApi
import com.veldatia.one.shop.widget.HotProductHeadView
import com.veldatia.one.ui.fragment.RecyclerViewFragment
import com.veldatia.one.widgets.SpaceItemDecoration2
import com.veldatia.one.model.Product
import com.veldatia.one.model.ShopList
import com.belnofen.common_library.net.OkHttpCallback

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.json.JSONObject

import rx.Observable

class HotRecommendProductFragment : RecyclerViewFragment() {
    private var mLabelId: Int = 0
    private var title: String? = null
    private var pageFrom: String? = null
    private var url: String? = null
    private var photoSize: String? = null
    /**
     * Built eagerly with the application context. The same instance is read by initView for the
     * banner and by initAdapter as the list header.
     */
    private var headView: HotProductHeadView =
            HotProductHeadView(MyApplication.getContext())

    override fun provideLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 2)
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        recyclerView.addItemDecoration(SpaceItemDecoration2(6f.dp2px()))
        // url and photoSize are filled only by newInstance, so a fragment created any other way
        // passes nulls here.
        headView.setBannerImageUrl(url, photoSize)
    }

    override fun loadData(page: Int): Observable<DataWithPage> {
        // unsafeCreate does not wrap the subscriber, so each emission below checks isUnsubscribed
        // itself.
        return Observable.unsafeCreate(Observable.OnSubscribe<DataWithPage> { subscriber ->
            ShopApi.getLablesDetail(mLabelId, page, activity, object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    super.ok(json)
                    // A null body or a failed parse returns without onNext. The stream still
                    // completes in onFinish, so that page yields no data.
                    json ?: return
                    val shopList = FastJsonUtils.fromJson(json, ShopList::class.java)
                    shopList ?: return

                    val dataList = DataWithPage().apply {
                        dataList = Items()
                        // Empty or missing goods still produce an emitted page, with an empty
                        // Items list.
                        if (!DataUtils.isEmpty(shopList.goods)) {
                            dataList.addAll(shopList.goods!!)
                        }
                        // Every page reports an unbounded total, so the page count never marks a
                        // page as the last one.
                        totalPage = Integer.MAX_VALUE
                    }

                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(dataList)
                    }
                }

                // Completion is signalled here rather than in ok.
                override fun onFinish() {
                    super.onFinish()
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            })
        })
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // The banner view becomes the wrapper's header, placed above the product cells.
        adapterWrapper.headerView = headView.getHeadView()
        multiTypeAdapter.register(
                Product::class.java,
                HotRecommendProductViewBinder(pageFrom)
        )
    }

    override fun provideContentView(): Int {
        return R.layout.fragment_recyclerview_shop_hot
    }

    companion object {
        fun newInstance(label_id: Int, title: String?, url: String?, photoSize: String?,
                        pageFrom: String?): HotRecommendProductFragment {
            // Values are assigned directly onto fields rather than through an arguments Bundle.
            return HotRecommendProductFragment().apply {
                this.mLabelId = label_id
                this.title = title
                this.url = url
                this.photoSize = photoSize
                this.pageFrom = pageFrom
            }
        }
    }
}
