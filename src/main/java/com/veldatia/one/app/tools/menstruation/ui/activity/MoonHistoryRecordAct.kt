/*
 * Shows a paged list of past period records under a header with the average cycle and period
 * lengths. loadData wraps the repository's RxJava 2 call in an RxJava 1 Observable that emits one
 * page and then completes. Each loaded page also updates the header. initAdapter attaches that
 * header and registers the binder for the record items. The repository subscription is tied to
 * this activity through addToOwner.
 */
package com.veldatia.one.app.tools.menstruation.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity
import com.veldatia.tools_library.period_record.ui.adapter.PeriodHistoryV2
import com.veldatia.tools_library.period_record.ui.widget.MoonHistoryHeadView
import com.belnofen.common_library.extensionfunc.addToOwner
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.utils.ABTestRepository
import com.belnofen.common_library.utils.ViewUtils
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable
import rx.Subscriber

/**
 * 功能描述: 经期历史记录主页
 */

@Route(path = "/moon/moon_history")
class MoonHistoryRecordAct : RecyclerViewActivity() {

    /**
     * Built once with the activity as its context. The same instance is the adapter header and is
     * refreshed by every page that loads.
     */
    private var headView: MoonHistoryHeadView = MoonHistoryHeadView(this)

    override fun loadData(page: Int): Observable<DataWithPage> {

        // Nothing is requested until this Observable is subscribed. Each subscription starts one
        // repository call and forwards a single page or the error.
        return Observable.unsafeCreate { subscriber: Subscriber<in DataWithPage> ->
            RecordRepository.getPeriodRecordList(
                "",
                mCurrentPage,
                true
            )
                .subscribe(
                    Consumer<PeriodRecordResponse> { data ->
                        val dataWithPage = DataWithPage()
                        dataWithPage.dataList = Items()
                        if (data != null) {
                            headView.setAverageCycleDays(data.avg_cycle)
                            headView.setAverageMenstrualDays(data.avg_duration)
                            dataWithPage.dataList.addAll(data.mc_periods)
                        }
                        dataWithPage.totalPage = data.total_pages
                        // Once the downstream has unsubscribed, the result is dropped instead of
                        // being emitted.
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onNext(dataWithPage)
                            subscriber.onCompleted()
                        }
                    },
                    Consumer<Throwable> { e ->
                        HttpErrorConsumer().accept(e)
                        if (!subscriber.isUnsubscribed) {
                            subscriber.onError(e)
                        }
                    }
                ).addToOwner(this)
        }
    }

    override fun initAdapter(adapter: LoadMoreRcvAdapterWrapper?, items: MultiTypeAdapter?) {
        // Adds 17dp of horizontal padding on each side, converted to pixels.
        refreshLayout.setPadding(ViewUtils.dip2px(17f), 0, ViewUtils.dip2px(17f), 0)
        refreshLayout.setBackgroundResource(R.color.white)
        // The navigator color is set asynchronously from the A/B test. If the test is null or
        // enable_calendar_975 is not true, color_F66DA2 is used.
        ABTestRepository.getAbTest { test ->
            setNavigatorColor(
                if (test?.enable_calendar_975 == true) R.color.moon_main_color else R.color.color_F66DA2
            )
        }
        adapter?.setHeaderView(headView.getHeadView())
        items?.apply {
            // Each PeriodRecordData item in the list is rendered by PeriodHistoryV2. MultiType
            // cannot bind an item whose class has no registered binder.
            register(PeriodRecordResponse.PeriodRecordData::class.java, PeriodHistoryV2())
        }

    }
}
