/*
 * Supplies paged notification messages to RecyclerViewFragment. loadData wraps the ShopRepository
 * request for one page in an Observable that emits a single DataWithPage and then completes. The
 * request is bound to the fragment's lifecycle. initAdapter registers the binder that draws
 * ShopMsg items and switches off pull-to-refresh for this list.
 */
package com.veldatia.one.app.account.ui.fragment

import com.veldatia.one.datalayer.ShopRepository
import com.veldatia.one.datalayer.utils.HttpErrorConsumer
import com.veldatia.one.shop.adapter.ShopMsgItemViewBinder
import com.veldatia.one.shop.model.ShopMsg
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.ui.fragment.RecyclerViewFragment

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import rx.Observable

class NotificationMessageFragment : RecyclerViewFragment() {


    override fun loadData(page: Int): Observable<DataWithPage> {

        return Observable.unsafeCreate { subscriber ->
            val lf = ShopRepository.listMsgV2(page)
            // When no request can be built, the caller gets an error at once instead of an
            // Observable that never emits.
            if (lf == null) {
                subscriber.onError(IllegalStateException("Message list request unavailable"))
                return@unsafeCreate
            }
            lf?.compose(bindToLifecycle())?.subscribe({
                val dataWithPage = DataWithPage()
                // A fresh Items list is created even when messages is null, so a page without
                // messages yields an empty dataList rather than a null one.
                dataWithPage.dataList = Items()
                it.messages?.let {
                    dataWithPage.dataList.addAll(it)
                }
                dataWithPage.totalPage = it.total_pages
                // The request may finish after the subscriber has left; the page is emitted only
                // while it is still subscribed. Request errors go to HttpErrorConsumer and then to
                // this subscriber while it is still subscribed.
                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(dataWithPage)
                    subscriber.onCompleted()
                }

            }, { e ->
                HttpErrorConsumer().accept(e)
                if (!subscriber.isUnsubscribed) {
                    subscriber.onError(e)
                }
            })

        }

    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        refreshLayout.isEnabled = false
        multiTypeAdapter.register(ShopMsg::class.java, ShopMsgItemViewBinder())
    }
}
