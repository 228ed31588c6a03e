/*
 * Lists the user's coupons for one state page by page, fetching each page from ShopApi and
 * rendering every Coupon through CouponViewBinder. The state string from the arguments is sent
 * with each request and is also passed to the binder, so the request filter and the row display
 * use the same value.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.ui.adapter.binder.CouponViewBinder;
import com.belnofen.common_library.model.shop.Coupon;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class CouponFragment extends RecyclerViewFragment {

    private static final String EXTRA_STATE = "extra_state";
    private static final String EXTRA_HAS_BOTTOM = "extra_has_bottom";

    private String state;

    /**
     * Stores the state and a has-bottom flag in the arguments; onCreate here reads back only the
     * state.
     */
    public static CouponFragment newInstance(String state, boolean hasBottom) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_STATE, state);
        bundle.putBoolean(EXTRA_HAS_BOTTOM, hasBottom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, state stays null and is sent and bound as null.
        if (getArguments() != null) {
            state = getArguments().getString(EXTRA_STATE);
        }
    }

    @Override
    protected Observable<DataWithPage> loadData(int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                // getContext is read when the request starts, at subscription time, not when
                // loadData is called.
                ShopApi.getCoupons(getContext(), page, state, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        if (object == null) {
                            return;
                        }
                        // optInt yields 0 when total_pages is missing, so such a response reports
                        // zero pages.
                        int total = object.optInt("total_pages");
                        List<Coupon> coupons = Coupon.parseLists(object.optString("coupons"));
                        DataWithPage dataWithPage = new DataWithPage();
                        dataWithPage.dataList = new Items();
                        dataWithPage.totalPage = total;
                        // A null or empty coupon list still emits a page, just with no rows.
                        if (!DataUtils.isEmpty(coupons)) {
                            dataWithPage.dataList.addAll(coupons);
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(dataWithPage);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The stream completes from onFinish, so a null body ends it without
                        // emitting a page.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper loadMoreRcvAdapterWrapper, MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(Coupon.class, new CouponViewBinder(state));
    }
}
