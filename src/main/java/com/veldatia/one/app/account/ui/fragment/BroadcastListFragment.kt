/*
 * Supplies RecyclerViewFragment with merged messages. Only page 1 is fetched, through
 * StatusApi.getMergedMessages; any later page gets an empty list at once, so the list never grows
 * past the first response. Each successful fetch also counts unread messages into unReadCount and
 * posts that count as a BroadUnreadEvent on the default EventBus. Callers can then lower the count
 * with reductionUnreadCount. Pull to refresh is turned off, and onResume redraws the rows without
 * reloading.
 */
package com.veldatia.one.app.account.ui.fragment

import com.veldatia.core.util.DataUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.app.account.ui.viewbinder.BroadcastViewBinder
import com.veldatia.one.event.BroadUnreadEvent
import com.veldatia.one.model.status.MergedMsgResp
import com.veldatia.one.ui.fragment.RecyclerViewFragment
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import rx.Observable
import rx.Subscriber

class BroadcastListFragment : RecyclerViewFragment() {

    private var unReadCount = 0

    override fun loadData(pageNum: Int): Observable<DataWithPage?> {
        // With unsafeCreate the emitter must check isUnsubscribed itself, which every emit below
        // does.
        return Observable.unsafeCreate(Observable.OnSubscribe<DataWithPage?> { subscriber ->
            if (pageNum > 1) {
                if (!subscriber.isUnsubscribed) {
                    val dataWithPage = DataWithPage()
                    dataWithPage.dataList = Items()
                    subscriber.onNext(dataWithPage)
                    subscriber.onCompleted()
                }
            } else {
                getBroadCats(subscriber)
            }
        })
    }

    private fun getBroadCats(subscriber: Subscriber<in DataWithPage?>) {
        StatusApi.getMergedMessages(activity, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                // Reads the array under "data" in the response body.
                val mergedMsgResps = MergedMsgResp.parseMergedMsgResp(jsonObject.optJSONArray("data"))

                val dataWithPage = DataWithPage()
                dataWithPage.totalPage = Int.MAX_VALUE
                dataWithPage.dataList = Items()
                // When the parsed list is empty, it still emits a page with an empty Items.
                if (!DataUtils.isEmpty(mergedMsgResps)) {
                    dataWithPage.dataList.addAll(mergedMsgResps)
                }

                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(dataWithPage)
                }

                // Reset before counting so repeated loads do not add up. For example, 5 messages
                // with 2 marked unread give a count of 2.
                unReadCount = 0
                if (!DataUtils.isEmpty(mergedMsgResps)) {
                    for (mergedMsgResp in mergedMsgResps) {
                        if (!mergedMsgResp.read) {
                            unReadCount++
                        }
                    }
                }
                val broadCount = BroadUnreadEvent()
                broadCount.count = unReadCount
                // Posted even when the subscriber has already unsubscribed, and with 0 when the
                // list is empty.
                EventBus.getDefault().post(broadCount)
            }

            // onNext is sent only from ok, and onCompleted only from here. The stream therefore
            // completes from this callback whether or not ok emitted data.
            override fun onFinish() {
                super.onFinish()
                if (!subscriber.isUnsubscribed) {
                    subscriber.onCompleted()
                }
            }
        })
    }

    /**
     * Pre-decrement returns the new value, so a count of 2 returns 1. There is no floor at zero,
     * so from 0 it returns -1.
     */
    fun reductionUnreadCount(): Int {
        return --unReadCount
    }

    override fun initAdapter(
        adapterWrapper: LoadMoreRcvAdapterWrapper,
        multiTypeAdapter: MultiTypeAdapter
    ) {
        refreshLayout.isEnabled = false
        // Each MergedMsgResp row is drawn by BroadcastViewBinder.
        multiTypeAdapter.register(MergedMsgResp::class.java, BroadcastViewBinder())
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the rows from the data already held, without loading again.
        adapterWrapper.notifyDataSetChanged()
    }
}
