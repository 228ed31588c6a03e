/*
 * Shows the user's favourite foods as a paged list and opens an add-diet dialog when one is
 * tapped. The factory methods put the meal type, record time and optional account type into the
 * arguments. onCreate copies them into fields, and the click handler later reuses them. loadData
 * wraps the callback-based FoodApi request in an Observable that emits one page of parsed
 * FavourFood items and completes from the callback's onFinish. onResume calls refresh, so the list
 * reloads each time the fragment resumes.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyDietFragment;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.ui.adapter.binder.FavourFoodViewBinder;
import com.veldatia.one.widgets.DividerItemDecoration;
import com.belnofen.common_library.model.other.FavourFood;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class FavourFoodFragment extends RecyclerViewFragment {
    private static final String PARAM_MEAL_TYPE  = "meal_type";
    private static final String PARAM_RECORD_TIME  = "record_time";
    private static final String ACCOUNT_TYPE = "account_type";

    private int    mMealType;
    private String mRecordTime;
    private String accountType;

    /**
     * Used when no account type is given. accountType then reads back as null in onCreate, which
     * sends clicks down the regular, non-baby path.
     */
    public static FavourFoodFragment newInstance(int meal_type, String record_time) {
        Bundle           args     = new Bundle();
        FavourFoodFragment fragment = new FavourFoodFragment();
        args.putInt(PARAM_MEAL_TYPE, meal_type);
        args.putString(PARAM_RECORD_TIME, record_time);
        fragment.setArguments(args);
        return fragment;
    }

    public static FavourFoodFragment newInstance(int meal_type, String record_time,String accountType) {
        Bundle           args     = new Bundle();
        FavourFoodFragment fragment = new FavourFoodFragment();
        args.putInt(PARAM_MEAL_TYPE, meal_type);
        args.putString(PARAM_RECORD_TIME, record_time);
        args.putString(ACCOUNT_TYPE,accountType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields are filled before the superclass onCreate runs, so anything that call sets
        // off already sees the meal type, record time and account type.
        if (getArguments() != null) {
            mMealType = getArguments().getInt(PARAM_MEAL_TYPE);
            mRecordTime = getArguments().getString(PARAM_RECORD_TIME);
            accountType = getArguments().getString(ACCOUNT_TYPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The recycler view is fetched only after super.onCreateView has built the view, and a
        // divider is added between its rows.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext(),
                1));

        return view;
    }

    @Override
    protected Observable<DataWithPage> loadData(final int page) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<DataWithPage>() {
            @Override
            public void call(final Subscriber<? super DataWithPage> subscriber) {
                FoodApi.getFavoriteFoods(page, getActivity(), new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A null body emits nothing and returns early, so completion can only come
                        // from onFinish.
                        if (object == null) return;

                        List<FavourFood> favorites =
                                FastJsonUtils.parseList(object.optString("foods"),
                                        FavourFood.class);

                        DataWithPage      dataWithPage = new DataWithPage();
                        Items items        = new Items();
                        items.addAll(favorites);
                        dataWithPage.dataList = items;
                        // This response carries no page count, so the total is set to
                        // Integer.MAX_VALUE rather than a real figure.
                        dataWithPage.totalPage = Integer.MAX_VALUE;

                        // Emission is skipped if the subscriber has already unsubscribed, but the
                        // response is still cached on the next line.
                        if (!subscriber.isUnsubscribed()) subscriber.onNext(dataWithPage);

                        // The whole response object is stored in mCache under "common_food" after
                        // the page has been emitted.
                        mCache.put("common_food", object);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
        adapter.register(FavourFood.class, new FavourFoodViewBinder(new FavourFoodViewBinder.OnItemClickListener() {
            @Override
            public void onClick(FavourFood data) {
                // Taps are ignored once the activity is gone or finishing, so no dialog is shown
                // on a host that is closing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Only an account type of exactly "baby" opens the baby diet dialog. Null or any
                // other value, as from the two-argument factory, opens the regular AddDietFragment
                // and first records a ClickAddFood statistic.
                if ("baby".equals(accountType)) {
                    AddBabyDietFragment.newInstance("收藏", mMealType, mRecordTime, data.code)
                            .show(getChildFragmentManager(),
                                    "addDietFragment");
                } else {

                    DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickAddFood);
                    AddDietFragment.newInstance("收藏",
                            mMealType,
                            mRecordTime,
                            data.code)
                            .show(getChildFragmentManager(), "addDietFragment");
                }
            }
        }, accountType));
    }
}
