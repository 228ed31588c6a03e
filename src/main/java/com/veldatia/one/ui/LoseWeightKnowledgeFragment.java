/*
 * Lists weight-loss knowledge articles for one category code. newInstance stores the code in the
 * fragment arguments, and onCreate reads it back. loadData wraps a BingoApi request in an
 * Observable that emits one DataWithPage built from the "articles" array, then completes. The
 * RecyclerViewFragment base class subscribes to it, and initAdapter registers the row binder for
 * LoseWeightKnowledgeData.
 */
package com.veldatia.one.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.veldatia.one.ui.adapter.binder.LoseWeightKnowLedgeViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.belnofen.common_library.model.other.LoseWeightKnowledgeData;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class LoseWeightKnowledgeFragment extends RecyclerViewFragment {

    private static final String PARAMS_TYPE = "type";
    private String typeCode;

    public static LoseWeightKnowledgeFragment newInstance(String typeCode) {
        Bundle bundle = new Bundle();
        LoseWeightKnowledgeFragment fragment = new LoseWeightKnowledgeFragment();
        fragment.setArguments(bundle);
        // Writing after setArguments still works because the fragment keeps a reference to this
        // same Bundle.
        bundle.putString(PARAMS_TYPE, typeCode);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // typeCode stays null when the fragment was created without arguments.
            typeCode = getArguments().getString(PARAMS_TYPE);
        }
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        // Each subscription sends a new request; nothing is cached between subscribers.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                BingoApi.listLostWeightKnowledgeByCategory(getContext(), page, typeCode,
                        new JsonCallback(getContext()) {
                            @Override
                            public void ok(JSONObject body) {
                                String articles = body.optString("articles");
                                // An empty or unparsable article list emits no item, so the
                                // subscriber only receives the completion from onFinish.
                                if (TextUtils.isEmpty(articles)) {
                                    return;
                                }
                                List<LoseWeightKnowledgeData> knowledgeData = FastJsonUtils.
                                        parseList(articles, LoseWeightKnowledgeData.class);
                                if (DataUtils.isEmpty(knowledgeData)) {
                                    return;
                                }
                                DataWithPage dataWithPage = new DataWithPage();
                                Items items = new Items();
                                items.addAll(knowledgeData);
                                dataWithPage.dataList = items;
                                // optInt gives 0 when "total_pages" is absent.
                                dataWithPage.totalPage = body.optInt("total_pages");
                                // Skips emitting to a subscriber that has already gone away, for
                                // example after the screen is closed.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(dataWithPage);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Ends the stream after the response is handled, whether or not ok
                                // emitted a page.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onCompleted();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter
            multiTypeAdapter) {
        multiTypeAdapter.register(LoseWeightKnowledgeData.class, new LoseWeightKnowLedgeViewBinder());
    }

    @Override
    protected boolean isMultiPage() {
        return false;
    }
}
