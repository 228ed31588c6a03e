/*
 * Shows the meal items of one diet plaza category in a two-column grid, with pull-to-refresh and
 * paging as the list scrolls. The category and calorie type come from the arguments and are handed
 * to DietPlazaCategoryVM, which does the fetching. Changes to the view model's observable mealList
 * are copied into the adapter's mItems by mDataChangeCallback. Its LiveData fields drive the
 * refresh spinner, the end of each load-more, opening DietPackageDetailActivity for a tapped item,
 * and clearing the grid when there is no data. The first request goes out when the fragment first
 * becomes visible; freshCalorieType requests again with a new type.
 */
package com.veldatia.one.ui.fragment;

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

import com.veldatia.one.R;
import com.veldatia.one.databinding.FragmentDietPlazaCategoryBinding;
import com.veldatia.one.model.DietPlazaCategory;
import com.veldatia.one.ui.DietPackageDetailActivity;
import com.veldatia.one.ui.adapter.DietPlazaItemDecoration;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.one.ui.adapter.ViewBinder.DietPlazaItemMealViewBinder;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class DietPlazaCategoryFragment extends LazyInitFragment {

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String DIET_PLAZA_CATEGORY = "diet_plaza_category";
    private static final String DIET_PLAZA_CATEGORY_TYPE = "diet_plaza_category_TYPE";

    /**
     * Null until onCreateView runs.
     */
    private FragmentDietPlazaCategoryBinding mBinding;

    private DietPlazaCategoryVM mDietPlazaCategoryVM;

    private OnRcvLoadMoreListener mLoadMoreListener;

    private int mCategory;

    private int mCalorieType;

    /**
     * Created with the fragment rather than the view, so the same adapter and list are reused when
     * the view is inflated again.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    private Items mItems = new Items();

    public static DietPlazaCategoryFragment newInstance(int category, int type) {
        DietPlazaCategoryFragment fragment = new DietPlazaCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DietPlazaCategoryFragment.DIET_PLAZA_CATEGORY, category);
        bundle.putInt(DietPlazaCategoryFragment.DIET_PLAZA_CATEGORY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Skipped when the view is not inflated yet, because both the binding and the view model
        // are only set in onCreateView.
        if (mBinding != null) {
            // Posted so the spinner is switched on from the UI queue, after the current layout
            // pass rather than during this callback.
            mBinding.swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mBinding.swipeRefreshLayout.setRefreshing(true);
                }
            });
            mDietPlazaCategoryVM.requestData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both the category and the calorie type stay 0.
        if (getArguments() != null) {
            mCategory = getArguments().getInt(DIET_PLAZA_CATEGORY);
            mCalorieType = getArguments().getInt(DIET_PLAZA_CATEGORY_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_diet_plaza_category, container, false);
        // ViewModelProviders returns the same view model for this fragment while it lives, so
        // category and type are pushed into it again on each inflation.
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
        mBinding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primary_green_color));
        // Two columns: items at positions 0 and 1 share the first row, 2 and 3 the second.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mBinding.recyclerView.addItemDecoration(new DietPlazaItemDecoration());
        // With no item animator, the range notifications from mDataChangeCallback update the grid
        // without animation.
        mBinding.recyclerView.setItemAnimator(null);
        multiTypeAdapter.setItems(mItems);
        // Only DietPlazaMealItem has a binder, so mItems may hold only that type; the binder gets
        // the view model to report taps.
        multiTypeAdapter.register(DietPlazaCategory.DietPlazaMealItem.class, new DietPlazaItemMealViewBinder(mDietPlazaCategoryVM));

        mBinding.recyclerView.setAdapter(multiTypeAdapter);
    }

    private void initListener() {
        // Paired with the removal in onDestroy. The other observers use this fragment as lifecycle
        // owner, so the ones from an earlier view are removed before each is added again.
        mDietPlazaCategoryVM.mealList.addOnListChangedCallback(mDataChangeCallback);

        mDietPlazaCategoryVM.isRefreshing.removeObservers(this);
        mDietPlazaCategoryVM.isRefreshing.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    // A null value leaves the spinner as it is.
                    mBinding.swipeRefreshLayout.setRefreshing(aBoolean);
                }
            }
        });
        // A new scroll listener is made for each inflated view and added to that view's
        // RecyclerView; it asks the view model for the next page.
        mLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mBinding.getVm().onLoadMore();
            }
        };
        mBinding.recyclerView.addOnScrollListener(mLoadMoreListener);
        mDietPlazaCategoryVM.isLoadingMore.removeObservers(this);
        mDietPlazaCategoryVM.isLoadingMore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only false completes the load-more, so the scroll listener can fire again; true
                // and null are ignored.
                if (aBoolean != null && !aBoolean) {
                    mLoadMoreListener.loadComplete();
                }
            }
        });
        mDietPlazaCategoryVM.clickMealItemEvent.removeObservers(this);
        mDietPlazaCategoryVM.clickMealItemEvent.observe(this, new Observer<DietPlazaCategory.DietPlazaMealItem>() {
            @Override
            public void onChanged(@Nullable DietPlazaCategory.DietPlazaMealItem dietPlazaMealItem) {
                if (dietPlazaMealItem != null) {
                    // Opens the detail screen with the item's id and an empty Intent.
                    DietPackageDetailActivity.start(getActivity(), dietPlazaMealItem.id, new Intent());
                }
            }
        });

        mDietPlazaCategoryVM.isNoData.removeObservers(this);
        mDietPlazaCategoryVM.isNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Clears only the displayed copy; the view model's mealList is left as it is.
                if (aBoolean != null && aBoolean) {
                    mItems.clear();
                    multiTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreateView never ran, so no view model or callback was
        // registered.
        if (mDietPlazaCategoryVM != null && mDietPlazaCategoryVM.mealList != null) {
            mDietPlazaCategoryVM.mealList.removeOnListChangedCallback(mDataChangeCallback);
        }
    }

    /**
     * Each handled change first copies the whole sender into mItems and then reports only the
     * affected range. For example, 10 items inserted at position 20 of a 20-item list leave mItems
     * at 30 items and call notifyItemRangeInserted(20, 10).
     */
    private ObservableList.OnListChangedCallback<ObservableArrayList<DietPlazaCategory.DietPlazaMealItem>> mDataChangeCallback =
            new ObservableList.OnListChangedCallback<ObservableArrayList<DietPlazaCategory.DietPlazaMealItem>>() {
                @Override
                public void onChanged(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender) {
                    mItems.clear();
                    mItems.addAll(sender);
                    multiTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender, int positionStart, int itemCount) {
                    mItems.clear();
                    mItems.addAll(sender);
                    multiTypeAdapter.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender, int positionStart, int itemCount) {
                    mItems.clear();
                    mItems.addAll(sender);
                    multiTypeAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender, int fromPosition, int toPosition, int itemCount) {
                    mItems.clear();
                    mItems.addAll(sender);
                    // Reports a single move from fromPosition to toPosition, whatever itemCount
                    // is.
                    multiTypeAdapter.notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void onItemRangeRemoved(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender, int positionStart, int itemCount) {

                }
            };

    /**
     * Needs the view model, so it must be called after onCreateView. It also stores the type so
     * that a view inflated later passes the new type to setCategory.
     */
    public void freshCalorieType(int type) {
        mCalorieType = type;
        mDietPlazaCategoryVM.setCategory(mCategory, type);
        mDietPlazaCategoryVM.requestData();
    }
}
