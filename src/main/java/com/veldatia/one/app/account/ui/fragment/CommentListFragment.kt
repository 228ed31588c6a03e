/*
 * Shows comment-type notifications in a paged list. initAdapter binds Notification rows to
 * NotificationViewBinder, and loadData wraps one callback-based StatusApi request per page in an
 * Observable. That Observable emits a DataWithPage and then completes.
 */
package com.veldatia.one.app.account.ui.fragment

import com.veldatia.core.util.DataUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.app.account.ui.viewbinder.NotificationViewBinder
import com.veldatia.one.model.status.Notification
import com.veldatia.one.ui.fragment.RecyclerViewFragment
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import rx.Observable

class CommentListFragment : RecyclerViewFragment() {

    override fun initAdapter(
        adapterWrapper: LoadMoreRcvAdapterWrapper,
        multiTypeAdapter: MultiTypeAdapter
    ) {
        multiTypeAdapter.register(Notification::class.java, NotificationViewBinder())
    }

    override fun loadData(page: Int): Observable<DataWithPage> {
        return Observable.unsafeCreate { subscriber ->
            StatusApi.getNotifications(context, "comment", page, object : OkHttpCallback() {
                override fun ok(json: JSONObject?) {
                    // A null body returns here without emitting anything for this page.
                    json ?: return
                    val data = Notification.parseNotifications(json)
                    val dataWithPage = DataWithPage()
                    dataWithPage.dataList = Items()
                    // No page count is read from the response, so the caller is given
                    // Int.MAX_VALUE instead of a finite total.
                    dataWithPage.totalPage = Int.MAX_VALUE
                    // An empty parse result still emits a DataWithPage, with an empty Items list.
                    if (!DataUtils.isEmpty(data)) {
                        dataWithPage.dataList.addAll(data)
                    }
                    // unsafeCreate does not guard emission, so the check skips onNext when the
                    // callback arrives after the subscriber has unsubscribed.
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(dataWithPage)
                    }
                }

                // Completion comes from this separate callback rather than from ok.
                override fun onFinish() {
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            })
        }
    }
}
