/*
 * Shows a two-column grid of products for one flag name. The name comes in as the "flag_name"
 * intent extra, and pages are loaded from ShopRepository. newInstance starts the screen only when
 * a name is given. initAdapter calls initData, which reads the name into flagName and sets the
 * title. loadData then sends whatever flagName holds with each page request. It wraps the RxJava 2
 * Consumer-based call in an RxJava 1 Observable that emits a single DataWithPage.
 */
package com.veldatia.one.app.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.veldatia.boohee_shop.common.api.ShopRepository
import com.veldatia.boohee_shop.shop_cart.entity.SubscriptProductResp
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity
import com.veldatia.one.app.shop.ui.viewbinder.SubscriptProductViewBinder
import com.veldatia.one.widgets.SpaceItemDecoration3
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.model.Product
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable

class SubscriptProductActivity : RecyclerViewActivity() {
    private var flagName: String? = null

    /**
     * Each call subscribes to getFlagProduct with mCurrentPage and the current flagName. The inner
     * subscription is tied to this activity through addToOwner.
     */
    override fun loadData(page: Int): Observable<RecyclerViewActivity.DataWithPage> = Observable.unsafeCreate { subscriber ->
        ShopRepository.getFlagProduct(mCurrentPage, flagName).subscribe(Consumer<SubscriptProductResp> { data ->
            val result = DataWithPage().apply {
                // dataList always starts as a new empty Items, so a null response or empty goods
                // list gives a page with no items instead of a null list.
                dataList = Items()
                if (data != null && !ListUtil.isEmpty(data.goods)) {
                    data?.goods?.run {
                        dataList.addAll(this)
                    }
                }
                totalPage = data.total_pages
            }

            // A result that arrives after downstream unsubscribed is dropped. onCompleted follows
            // onNext straight away because each request yields exactly one page.
            if (!subscriber.isUnsubscribed) {
                subscriber.onNext(result)
                subscriber.onCompleted()
            }
        }, Consumer<Throwable> { e ->
            HttpErrorConsumer().accept(e)
            // HttpErrorConsumer handles the error first. The error is then passed on only if
            // someone is still subscribed.
            if (!subscriber.isUnsubscribed) {
                subscriber.onError(e)
            }
        }).addToOwner(this)
    }

    override fun provideLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    override fun initView() {
        super.initView()
        // Spacing of 6dp, converted to pixels, goes between grid cells.
        recyclerView.addItemDecoration(SpaceItemDecoration3(6F.dp2px()))
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {

        // Runs before registering the binder, so flagName and the title are set during adapter
        // setup.
        initData()

        // Adds 15dp of horizontal padding to the refresh layout and gives it a white background.
        refreshLayout.setPadding(ViewUtils.dip2px(15F),0,ViewUtils.dip2px(15F),0)
        refreshLayout.setBackgroundResource(R.color.white)
        multiTypeAdapter?.register(Product::class.java, SubscriptProductViewBinder())

    }

    private fun initData() {
        flagName = intent.getStringExtra("flag_name")
        setTitle(flagName)
    }

    companion object {
        /**
         * A null flag_name starts nothing, so the screen never opens without a name.
         */
        fun newInstance(context: Context, flag_name: String?) {
            flag_name?.run {
                val intent = Intent(context, SubscriptProductActivity::class.java)
                intent.putExtra("flag_name", flag_name)
                context.startActivity(intent)
            }

        }
    }
}
