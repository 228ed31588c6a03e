/*
 * Lists the lose-weight knowledge articles of one category, whose code arrives in the fragment
 * arguments. RecyclerViewFragment drives it: loadData wraps the callback-style request in an
 * Observable that emits one DataWithPage and then completes. initAdapter registers the binder that
 * renders each LoseWeightKnowledgeData. typeCode is read in onCreate and sent with every request.
 */
package com.veldatia.one.app.course.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.ui.adapter.binder.LoseWeightKnowLedgeViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.other.LoseWeightKnowledgeData;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class LoseWeightKnowledgeFragment extends RecyclerViewFragment {
    /**
     * Bundle key under which newInstance stores the category code.
     */
    private static final String PARAMS_TYPE = "type";

    /**
     * 知识类型code
     */
    private String typeCode;

    /**
     * The code travels in the arguments Bundle so it is restored when the system recreates the
     * fragment. The putString after setArguments still lands because it writes into the same
     * Bundle instance.
     */
    public static LoseWeightKnowledgeFragment newInstance(String type) {
        Bundle args = new Bundle();
        LoseWeightKnowledgeFragment fragment = new LoseWeightKnowledgeFragment();
        fragment.setArguments(args);
        args.putString(PARAMS_TYPE, type);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, typeCode stays null and is sent as such.
        if (getArguments() != null) {
            typeCode = getArguments().getString(PARAMS_TYPE);
        }
    }

    @Override
    protected boolean isMultiPage() {
        return false;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // unsafeCreate adds no unsubscribe handling, so every emission below checks isUnsubscribed
        // itself, since the response can arrive after the subscriber has gone.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                BingoApi.listLostWeightKnowledgeByCategory(getContext(), page, typeCode,
                        new OkHttpCallback() {
                            @Override
                            public void ok(JSONObject data) {
                                // A missing or empty "articles" value, or a list that parses
                                // empty, returns without emitting. The stream then only completes
                                // from onFinish.
                                String articles = data.optString("articles");
                                if (TextUtils.isEmpty(articles)) {
                                    return;
                                }
                                List<LoseWeightKnowledgeData> knowledgeList =
                                        FastJsonUtils.parseList(articles, LoseWeightKnowledgeData
                                                .class);
                                if (DataUtils.isEmpty(knowledgeList)) {
                                    return;
                                }

                                DataWithPage dataWithPage = new DataWithPage();
                                Items items = new Items();
                                items.addAll(knowledgeList);
                                dataWithPage.dataList = items;
                                // optInt yields 0 when "total_pages" is missing.
                                dataWithPage.totalPage = data.optInt("total_pages");
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(dataWithPage);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        // Each LoseWeightKnowledgeData item in the list is rendered by this binder.
        adapter.register(LoseWeightKnowledgeData.class, new LoseWeightKnowLedgeViewBinder());
    }
}
