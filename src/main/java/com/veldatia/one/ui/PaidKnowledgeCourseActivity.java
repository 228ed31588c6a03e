/*
 * Lists the user's purchased knowledge courses on one page. loadData wraps
 * BingoApi.getKnowledgeCourseOrders in an Observable that emits a single DataWithPage with
 * totalPage 1, built from the "courses" array. An empty result still emits an empty list, and
 * provideEmptyViewBinder supplies the binder for that case. The route
 * "/account/paid_knowledge_course" and the start helper both open this activity.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.ui.adapter.binder.PaidKnowledgeCourseEmptyViewBinder;
import com.veldatia.one.ui.adapter.binder.PaidKnowledgeCourseItemViewBinder;
import com.veldatia.one.model.PaidKnowledgeCourseItemInfo;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;

/**
 * 已购课程
 */
@Route(path = "/account/paid_knowledge_course")
public class PaidKnowledgeCourseActivity extends RecyclerViewActivity {

    /**
     * One shared instance: the course count set in loadData reaches the same binder that
     * initAdapter registers.
     */
    PaidKnowledgeCourseItemViewBinder paidKnowledgeCourseItemViewBinder = new PaidKnowledgeCourseItemViewBinder();

    @Override
    protected void initView() {
        super.initView();
        getAdapterWrapper().removeFooterView();
        getAdapterWrapper().loadFail();
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // The page argument is unused, because one request returns every course.
        return Observable.unsafeCreate(subscriber -> BingoApi.getKnowledgeCourseOrders(
                activity, new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject body) {
                        // A null body emits nothing to the subscriber.
                        if (body == null) {
                            return;
                        }
                        String coursesOrderInfo = body.optString("courses");
                        List<PaidKnowledgeCourseItemInfo> paidKnowledgeCourseItemInfo = FastJsonUtils.parseList(coursesOrderInfo, PaidKnowledgeCourseItemInfo.class);
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // Fixed at 1 so the list never asks for a second page.
                        dataWithPage.totalPage = 1;
                        if (!DataUtils.isEmpty(paidKnowledgeCourseItemInfo)) {
                            // The count is set before the items are emitted: three courses call
                            // setPaidCourseNum(3), then add all three.
                            paidKnowledgeCourseItemViewBinder.setPaidCourseNum(paidKnowledgeCourseItemInfo.size());
                            dataWithPage.dataList.addAll(paidKnowledgeCourseItemInfo);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        // Only the message is shown; no onError is sent to the subscriber.
                        BHToastUtil.show(msg);
                    }
                }));
    }


    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // Sets the refresh layout's background to white.
        getRefreshLayout().setBackgroundColor(getResources().getColor(R.color.common_white));
        multiTypeAdapter.register(PaidKnowledgeCourseItemInfo.class, paidKnowledgeCourseItemViewBinder);
    }


    @Override
    protected ItemViewBinder provideEmptyViewBinder() {
        return new PaidKnowledgeCourseEmptyViewBinder();
    }


    public static void start(Context context) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaidKnowledgeCourseActivity.class);
        context.startActivity(intent);
    }

}
