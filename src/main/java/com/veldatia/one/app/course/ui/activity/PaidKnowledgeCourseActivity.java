/*
 * Lists the knowledge courses the user has bought, reachable by its route path or by start. The
 * whole list comes from one getKnowledgeCourseOrders request, wrapped as an Observable that emits
 * a single DataWithPage with totalPage 1. RecyclerViewActivity renders it with the item binder
 * registered in initAdapter, or with the binder from provideEmptyViewBinder. The item binder is
 * held in a field so each response can pass it the course count.
 */
package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.RecyclerViewActivity;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.ui.adapter.binder.PaidKnowledgeCourseEmptyViewBinder;
import com.veldatia.one.ui.adapter.binder.PaidKnowledgeCourseItemViewBinder;
import com.veldatia.one.model.PaidKnowledgeCourseItemInfo;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;

/**
 * 已购知识课程列表页面
 */
@Route(path = "/account/paid_knowledge_course")
public class PaidKnowledgeCourseActivity extends RecyclerViewActivity {

    /**
     * Shared by initAdapter, which registers it, and loadData, which updates its course count on
     * every response.
     */
    PaidKnowledgeCourseItemViewBinder paidKnowledgeCourseItemViewBinder =
            new PaidKnowledgeCourseItemViewBinder();

    @Override
    protected void initView() {
        // Base setup runs first, so the adapter wrapper is obtained through getAdapterWrapper only
        // afterwards.
        super.initView();
        // Every response reports totalPage 1, and the footer is removed up front.
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The page argument is ignored: each load repeats the same single request for all courses.
        return Observable.unsafeCreate(subscriber -> BingoApi.getKnowledgeCourseOrders(activity,
                new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        // A null body emits nothing, so the subscriber only sees completion from
                        // onFinish.
                        if (jsonObject == null) {
                            return;
                        }
                        List<PaidKnowledgeCourseItemInfo> courseList =
                                FastJsonUtils.parseList(jsonObject.optString("courses"),
                                        PaidKnowledgeCourseItemInfo.class);

                        // A page is emitted even when no courses parse: a missing "courses" value
                        // yields an empty Items list rather than no item.
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.totalPage = 1;
                        if (!DataUtils.isEmpty(courseList)) {
                            // The binder receives the count before the items are added; with 3
                            // courses it is given 3.
                            paidKnowledgeCourseItemViewBinder.setPaidCourseNum(courseList.size());
                            dataWithPage.dataList.addAll(courseList);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Completes the stream once the request ends, after ok's emission when
                        // there is one.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void fail(String message) {
                        // The server's message is shown as a toast, and no page is emitted from
                        // this path.
                        BHToastUtil.show(message);
                    }
                }));
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Sets the refresh layout's background to common_white before the item binder is
        // registered.
        getRefreshLayout().setBackgroundColor(getResources().getColor(R.color.common_white));
        adapter.register(PaidKnowledgeCourseItemInfo.class, paidKnowledgeCourseItemViewBinder);
    }

    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new PaidKnowledgeCourseEmptyViewBinder();
    }


    public static void start(Context context) {
        // A null context is ignored instead of starting anything.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, PaidKnowledgeCourseActivity.class));
    }

}
