/*
 * Supplies a list fragment of system messages. For page one it makes a single network call and
 * parses the JSON "data" array into items; any higher page gets an empty list at once. Results
 * reach the RxJava subscriber from loadData as one DataWithPage, followed by completion.
 * initAdapter turns off pull-to-refresh and binds the item type to its view binder, and onResume
 * redraws the list through the wrapper adapter.
 */
package com.veldatia.one.app.account.ui.fragment

import com.veldatia.core.util.DataUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.app.account.ui.viewbinder.SystemMsgViewBinder
import com.veldatia.one.model.status.SystemMsgItemBean
import com.veldatia.one.ui.fragment.RecyclerViewFragment
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.belnofen.common_library.net.isRequest
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import rx.Observable
import rx.Subscriber

class SystemMsgFragment : RecyclerViewFragment() {
    override fun loadData(page: Int): Observable<RecyclerViewFragment.DataWithPage> {

        // unsafeCreate runs this body on each subscription without wrapping the subscriber, so
        // every emission checks isUnsubscribed by hand before calling onNext or onCompleted.
        return Observable.unsafeCreate(object : Observable.OnSubscribe<DataWithPage> {
            override fun call(subscriber: Subscriber<in DataWithPage>) {
                if (page > 1) {
                    // All messages arrive with the first page; later pages are empty
                    if (!subscriber.isUnsubscribed) {
                        val dataWithPage = DataWithPage()
                        dataWithPage.dataList = Items()
                        subscriber.onNext(dataWithPage)
                        subscriber.onCompleted()
                    }
                } else {
                    // Skip the request if one was made within the last 200 ms
                    if (isRequest("SYSTEM_MSG_FRAGMENT_GET_SYSTEM_LIST", (200).toLong())) {
                        StatusApi.getSystemList(activity, object : OkHttpCallback() {
                            override fun ok(jsonObject: JSONObject) {
                                super.ok(jsonObject)
                                val list = SystemMsgItemBean.parseBroadacasts(jsonObject.optJSONArray("data"))
                                val dataWithPage = DataWithPage()
                                dataWithPage.dataList = Items()
                                // totalPage is Integer.MAX_VALUE rather than a count read from the
                                // response; requests for page 2 and later are answered by the
                                // empty-list branch above.
                                dataWithPage.totalPage = Integer.MAX_VALUE
                                if (!DataUtils.isEmpty(list)) {
                                    dataWithPage.dataList.addAll(list)
                                }
                                if (!subscriber.isUnsubscribed) {
                                    subscriber.onNext(dataWithPage)
                                }
                            }

                            // Completion is sent here rather than in ok, so ok only emits the data
                            // item and ending the stream is tied to onFinish.
                            override fun onFinish() {
                                super.onFinish()
                                if (!subscriber.isUnsubscribed) {
                                    subscriber.onCompleted()
                                }
                            }
                        })
                    } else if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
            }
        })
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        refreshLayout.isEnabled = false
        multiTypeAdapter.register(SystemMsgItemBean::class.java, SystemMsgViewBinder())
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on each resume without reloading data, so items already in the list
        // are bound again.
        adapterWrapper.notifyDataSetChanged()
    }

}
