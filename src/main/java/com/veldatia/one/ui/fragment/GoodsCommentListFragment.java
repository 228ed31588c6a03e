/*
 * Shows a paged list of comments for one product, filtered by a comment type. The arguments give
 * the type and goods id. onCreate builds a GetGoodsCommentsReq and registers it with addObserver.
 * loadData wraps that request's callback in an Observable that emits each page and completes when
 * the request reports finish. With each page, the per-type comment counts from the response go to
 * the hosting GoodsCommentListActivity to update its tab labels.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.common.request.GetGoodsCommentsReq;
import com.veldatia.one.app.common.request.callback.IGetGoodsCommentsListener;
import com.veldatia.one.ui.GoodsCommentListActivity;
import com.veldatia.one.ui.adapter.binder.ItemGoodsCommentViewBinder;
import com.belnofen.common_library.model.other.Comment;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscriber;

public class GoodsCommentListFragment extends RecyclerViewFragment {

    /**
     * These type values are sent unchanged as the filter argument of each request.
     */
    public static final String TYPE_ALL = "";

    public static final String TYPE_NICE     = "great";
    public static final String TYPE_NORMAL   = "normal";
    public static final String TYPE_NEGATIVE = "bad";
    public static final String TYPE_IMAGE    = "image";

    private static final String PARAMS_TYPE = "params_type";
    private static final String PARAMS_ID   = "params_id";


    private String mType;
    private int    mGoodsId;

    private GetGoodsCommentsReq mGetGoodsCommentsReq;

    public static GoodsCommentListFragment newInstance(String type, int goodsId) {
        Bundle arguments = new Bundle();
        GoodsCommentListFragment f = new GoodsCommentListFragment();
        arguments.putString(PARAMS_TYPE, type);
        arguments.putInt(PARAMS_ID, goodsId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mType = getArguments().getString(PARAMS_TYPE);
            // A missing id reads as -1 and is still sent with the request.
            mGoodsId = getArguments().getInt(PARAMS_ID, -1);
        }

        // The request object is created once per fragment and reused for every page load.
        mGetGoodsCommentsReq = new GetGoodsCommentsReq(getActivity());
        addObserver(mGetGoodsCommentsReq);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                mGetGoodsCommentsReq.getGoodsComments(getContext(),
                        mGoodsId,
                        mType,
                        page,
                        new IGetGoodsCommentsListener() {
                            @Override
                            public void getGoodsComments(@NotNull List<? extends Comment> comments,
                                    int totalPage,
                                    String count) {
                                DataWithPage dataWithPage = new DataWithPage();
                                Items items = new Items();
                                items.addAll(comments);
                                dataWithPage.dataList = items;
                                // Unlike the count string, the page total comes straight from the
                                // callback.
                                dataWithPage.totalPage = totalPage;

                                // The page is emitted before the counts are handled, so the list
                                // still updates when the count string is empty or the activity is
                                // gone.
                                if (!subscriber.isUnsubscribed()) subscriber.onNext(dataWithPage);

                                if (TextUtils.isEmpty(count)) {
                                    return;
                                }
                                // The count string is parsed as JSON into CommentTypeCounts. The
                                // activity is then cast to GoodsCommentListActivity, so this
                                // fragment relies on that host.
                                GoodsCommentListActivity.CommentTypeCounts counts =
                                        FastJsonUtils.fromJson(count,
                                                GoodsCommentListActivity.CommentTypeCounts.class);
                                // A callback that arrives after the fragment is detached has no
                                // activity and skips the tab update.
                                if (getActivity() == null) {
                                    return;
                                }
                                ((GoodsCommentListActivity) getActivity()).updateTabItemCountUI(
                                        counts);

                            }

                            @Override
                            public void getGoodsCommentsFinish() {
                                // Completion comes from this separate finish callback, not from
                                // getGoodsComments.
                                if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
                            }
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        adapter.register(Comment.class, new ItemGoodsCommentViewBinder());
    }
}
