/*
 * Shows one diet-plaza category as a two-column grid of meal items backed by DietPlazaCategoryVM.
 * Category, calorie type and account type come from the arguments. onCreateView binds the view
 * model and passes it the category, onViewCreated sets up the grid and subscribes to the view
 * model, and the first request is sent only when the fragment first becomes visible.
 * mDataChangeCallback mirrors the view model's mealList into the adapter's own Items. Its LiveData
 * fields drive the refresh spinner, load-more completion, the empty state and item clicks, and a
 * click opens DietPackageDetailActivity.
 */
package com.veldatia.one.app.tools.dietsport.ui.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.diet.DietPackageDetailActivity;
import com.veldatia.one.databinding.FragmentDietPlazaCategoryBinding;
import com.veldatia.one.ui.adapter.DietPlazaItemDecoration;
import com.veldatia.one.ui.adapter.binder.DietPlazaItemMealViewBinder;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.model.other.DietPlazaCategory.DietPlazaMealItem;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class DietPlazaCategoryFragment extends LazyInitFragment {

    private static final String DIET_PLAZA_CATEGORY = "diet_plaza_category";
    private static final String DIET_PLAZA_CATEGORY_TYPE = "diet_plaza_category_TYPE";

    /**
     * Passed to DietPackageDetailActivity.start together with each clicked item's id.
     */
    private final String DIET_SQUARE_PAGE_FROM = "diet_square";

    private FragmentDietPlazaCategoryBinding mBinding;
    private DietPlazaCategoryVM mDietPlazaCategoryVM;

    /**
     * Together with mItems below, this is the grid's adapter. mItems is filled only by copying
     * from the view model's mealList, and the only other change is the clear on no data.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    private Items mItems = new Items();

    private int mCategory;

    private int mCalorieType;

    private OnRcvLoadMoreListener mLoadMoreListener;

    /**
     * It starts empty, but onCreate sets it to null if the arguments lack the key, since
     * Bundle.getString returns null for a missing key.
     */
    private String accountType = "";

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // If the view has not been created yet there is no binding or view model, so no request is
        // made here.
        if (mBinding == null) {
            return;
        }
        // setRefreshing is posted to the view's queue, so it runs after the current callback
        // rather than during it.
        mBinding.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mBinding.swipeRefreshLayout.setRefreshing(true);
            }
        });
        mDietPlazaCategoryVM.requestData();
    }

    public static DietPlazaCategoryFragment newInstance(int catetory, int calorieType,
                                                        String accountType) {
        DietPlazaCategoryFragment fragment = new DietPlazaCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(DIET_PLAZA_CATEGORY, catetory);
        args.putInt(DIET_PLAZA_CATEGORY_TYPE, calorieType);
        args.putString("accountType", accountType);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so category and calorie type default to 0.
            mCategory = getArguments().getInt(DIET_PLAZA_CATEGORY);
            mCalorieType = getArguments().getInt(DIET_PLAZA_CATEGORY_TYPE);
            accountType = getArguments().getString("accountType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_diet_plaza_category, container, false);
        // The view model is scoped to this fragment, so a recreated view gets the same instance
        // back, and setCategory is applied again each time.
        mDietPlazaCategoryVM = ViewModelProviders.of(this).get(DietPlazaCategoryVM.class);
        mDietPlazaCategoryVM.setCategory(mCategory, mCalorieType);
        mBinding.setVm(mDietPlazaCategoryVM);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        mBinding.swipeRefreshLayout
                .setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.common_color_00C4B3));
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mBinding.recyclerView.addItemDecoration(new DietPlazaItemDecoration());
        mBinding.recyclerView.setItemAnimator(null);
        multiTypeAdapter.setItems(mItems);
        multiTypeAdapter
                .register(DietPlazaMealItem.class, new DietPlazaItemMealViewBinder(mDietPlazaCategoryVM, accountType));
        mBinding.recyclerView.setAdapter(multiTypeAdapter);

    }

    private void initListener() {
        // This list callback is removed only in onDestroy. The LiveData observers below are tied
        // to the view lifecycle owner and stop when the view is destroyed.
        mDietPlazaCategoryVM.mealList.addOnListChangedCallback(mDataChangeCallback);
        mDietPlazaCategoryVM.isRefreshing.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                mBinding.swipeRefreshLayout.setRefreshing(aBoolean);
            }
        });

        mLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This goes through the binding's vm, which onCreateView set to the same
                // mDietPlazaCategoryVM.
                mBinding.getVm().onLoadMore();
            }
        };

        mBinding.recyclerView.addOnScrollListener(mLoadMoreListener);

        mDietPlazaCategoryVM.isLoadingMore.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoadingMore) {
                // Only an explicit false ends the load-more state; true and null leave the
                // listener as it is.
                if (isLoadingMore != null && isLoadingMore == false) {
                    mLoadMoreListener.loadComplete();
                }
            }
        });
        mDietPlazaCategoryVM.clickMealItemEvent.observe(getViewLifecycleOwner(), new Observer<DietPlazaMealItem>() {
            @Override
            public void onChanged(@Nullable DietPlazaMealItem dietPlazaMealItem) {
                if (dietPlazaMealItem == null) {
                    return;
                }
                Intent intent = new Intent();
                // accountType travels as an intent extra, while the item id and
                // DIET_SQUARE_PAGE_FROM are passed as arguments to start.
                intent.putExtra("accountType", accountType);
                DietPackageDetailActivity
                        .start(getActivity(), dietPlazaMealItem.id, DIET_SQUARE_PAGE_FROM, intent);

            }
        });

        mDietPlazaCategoryVM.isNoData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isNoData) {
                // Only true clears the grid; false and null return and leave any shown items in
                // place.
                if (isNoData == null || isNoData == false) {
                    return;
                }
                mItems.clear();
                multiTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed because onCreateView may never have run, which leaves the view
        // model null.
        if (mDietPlazaCategoryVM != null && mDietPlazaCategoryVM.mealList != null) {
            mDietPlazaCategoryVM.mealList.removeOnListChangedCallback(mDataChangeCallback);
        }
    }

    /**
     * Each callback replaces mItems with a full copy of sender and then notifies only the affected
     * range. This keeps mItems equal in content to mealList while the RecyclerView gets
     * range-level updates. For example, inserting 10 items at position 20 of 20 copies all 30 and
     * reports positionStart 20 with itemCount 10.
     */
    private ObservableList.OnListChangedCallback mDataChangeCallback = new ObservableList
            .OnListChangedCallback<ObservableArrayList<DietPlazaMealItem>>() {
        @Override
        public void onChanged(ObservableArrayList<DietPlazaMealItem> sender) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableArrayList<DietPlazaMealItem> sender,
                                       int positionStart, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableArrayList<DietPlazaMealItem> sender,
                                        int positionStart, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<DietPlazaMealItem> sender, int fromPosition,
                                     int toPosition, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(ObservableArrayList<DietPlazaMealItem> sender,
                                       int positionStart, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    /**
     * Needs onCreateView to have run, since the view model is null before that. mCalorieType is
     * updated too, so a recreated view keeps the new value.
     */
    public void freshCalorieType(int calorieType) {
        mCalorieType = calorieType;
        mDietPlazaCategoryVM.setCategory(mCategory, calorieType);
        mDietPlazaCategoryVM.requestData();
    }

}
