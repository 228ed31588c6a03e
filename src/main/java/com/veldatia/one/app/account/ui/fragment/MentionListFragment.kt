/*
 * Feeds a paged recycler list with notifications of the "mention" kind. For each page, loadData
 * wraps one StatusApi call in an Observable that emits the parsed page and completes from the
 * callback's onFinish. initAdapter binds every Notification item to NotificationViewBinder.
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

/**
 * 与我相关
 */

class MentionListFragment : RecyclerViewFragment() {

    /**
     * unsafeCreate gives no backpressure or unsubscription handling of its own, so the callback
     * checks isUnsubscribed itself before emitting.
     */
    override fun loadData(page: Int): Observable<RecyclerViewFragment.DataWithPage> {
        return Observable.unsafeCreate { subscriber ->
            StatusApi.getNotifications(context,
                    "mention",
                    page,
                    object : OkHttpCallback() {
                        override fun ok(json: JSONObject?) {
                            // A null body emits no page, and the stream then ends only through
                            // onFinish.
                            if (json == null) {
                                return
                            }
                            val notifications = Notification.parseNotifications(json)
                            val dataWithPage = DataWithPage()
                            dataWithPage.dataList = Items()
                            // With the total set to Integer.MAX_VALUE, the page count never
                            // signals the last page; only an empty page can show there is no more
                            // data.
                            dataWithPage.totalPage = Integer.MAX_VALUE
                            if (!DataUtils.isEmpty(notifications)) {
                                dataWithPage.dataList.addAll(notifications)
                            }
                            // Skips delivery to a subscriber that has already gone away, such as a
                            // list that was torn down.
                            if (!subscriber.isUnsubscribed) {
                                subscriber.onNext(dataWithPage)
                            }
                        }

                        override fun onFinish() {
                            if (!subscriber.isUnsubscribed) {
                                subscriber.onCompleted()
                            }
                        }
                    })
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper,
                             multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(Notification::class.java, NotificationViewBinder())
    }
}
