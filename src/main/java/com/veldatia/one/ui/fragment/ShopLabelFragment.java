/*
 * Supplies RecyclerViewFragment with a two-column grid, a binder for Product items and a loadData
 * that wraps one callback request per page in an Observable. Each page emits at most one
 * DataWithPage and completes when the request finishes. The base class handles paging and display.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.model.Product;
import com.veldatia.one.model.ShopList;
import com.veldatia.one.ui.adapter.binder.ItemSquareGoodsViewBinder;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import rx.Observable;
import rx.Subscriber;

/**
 * The goods of one shop label, two to a row, page by page from ShopApi.getLablesDetail. The
 * label's name becomes the host's title.
 */
public class ShopLabelFragment extends RecyclerViewFragment {

    private static final String ARG_LABEL_ID = "arg_label_id";

    /**
     * Zero when the fragment has no arguments.
     */
    private int mLabelId;

    public static ShopLabelFragment newInstance(int labelId) {
        ShopLabelFragment fragment = new ShopLabelFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LABEL_ID, labelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLabelId = getArguments().getInt(ARG_LABEL_ID);
        }
    }

    @Override
    protected RecyclerView.LayoutManager provideLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        // unsafeCreate starts the request on every subscribe, so each subscription makes its own
        // network call and nothing is cached.
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                ShopApi.getLablesDetail(mLabelId, page, getActivity(), new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject json) {
                        super.ok(json);
                        // A missing or unparsable body emits no page; completion then comes only
                        // from onFinish.
                        ShopList shopList = json == null ? null : FastJsonUtils.fromJson(json, ShopList.class);
                        if (shopList == null) {
                            return;
                        }
                        // Only the first page sets the host's title, and only while the fragment
                        // is still attached.
                        if (page == 1 && getActivity() != null && shopList.name != null) {
                            getActivity().setTitle(shopList.name);
                        }
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        // A page with no goods still emits, carrying an empty list.
                        if (!DataUtils.isEmpty(shopList.goods)) {
                            dataWithPage.dataList.addAll(shopList.goods);
                        }
                        // The response gives no page count: paging ends on a short page.
                        dataWithPage.totalPage = Integer.MAX_VALUE;
                        // The check keeps results from reaching a subscriber that has already gone
                        // away.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Completes the stream whether or not ok emitted a page.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        // Product entries are drawn by ItemSquareGoodsViewBinder; no other item type has a binder
        // registered here.
        multiTypeAdapter.register(Product.class, new ItemSquareGoodsViewBinder());
    }
}
