/*
 * Shows one diet plaza category as a two-column grid of meal packages, with a pull-to-refresh
 * spinner and load-more paging. The category and calorie type are read from the arguments in
 * onCreate and pushed into the DietPlazaCategoryVM in onCreateView. The initial request is made
 * when the lazy base class reports the page first visible. The VM's mealList is copied into the
 * adapter's Items through mDataChangeCallback. The VM's LiveData fields drive the spinner, end
 * load-more, clear the grid on no data and open the package detail on a tap. freshCalorieType
 * re-requests the same category with another calorie type.
 */
package com.veldatia.one.app.home.ui.fragment.diet;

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

import com.veldatia.core.app.LazyInitFragment;
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.diet.DietPackageDetailActivity;
import com.veldatia.one.databinding.FragmentDietPlazaCategoryBinding;
import com.veldatia.one.ui.adapter.DietPlazaItemDecoration;
import com.veldatia.one.ui.adapter.binder.DietPlazaItemMealViewBinder;
import com.veldatia.one.ui.viewmodel.DietPlazaCategoryVM;
import com.belnofen.common_library.model.other.DietPlazaCategory;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

public class DietPlazaCategoryFragment extends LazyInitFragment {

    private static final String DIET_PLAZA_CATEGORY = "diet_plaza_category";
    private static final String DIET_PLAZA_CATEGORY_TYPE = "diet_plaza_category_TYPE";

    private int mCategory;
    private int mCalorieType;
    private FragmentDietPlazaCategoryBinding mBinding;
    private DietPlazaCategoryVM mDietPlazaCategoryVM;
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    /**
     * The adapter's backing list; it is refilled from the VM's mealList on each change, so the
     * adapter reads this copy and not the VM's list.
     */
    private Items mItems = new Items();
    private OnRcvLoadMoreListener mLoadMoreListener;
    /**
     * Source tag passed to DietPackageDetailActivity for every package opened from this grid.
     */
    private final String DIET_SQUARE_PAGE_FROM = "diet_square";

    public DietPlazaCategoryFragment() {
        // Required empty public constructor
    }

    public static DietPlazaCategoryFragment newInstance(int category, int calorieType) {
        DietPlazaCategoryFragment fragment = new DietPlazaCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(DIET_PLAZA_CATEGORY, category);
        args.putInt(DIET_PLAZA_CATEGORY_TYPE, calorieType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        // Visibility can be reported before onCreateView has bound the layout; in that case
        // nothing is requested and no spinner is shown.
        if (mBinding == null) {
            return;
        }

        // View.post defers the call until the refresh layout is attached, so the spinner is set on
        // the UI queue rather than inside this callback.
        mBinding.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mBinding.swipeRefreshLayout.setRefreshing(true);
            }
        });

        mDietPlazaCategoryVM.requestData();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep 0, and that 0 is what gets passed to the VM as
        // category and calorie type.
        if (getArguments() == null) {
            return;
        }
        mCategory = getArguments().getInt(DIET_PLAZA_CATEGORY);
        mCalorieType = getArguments().getInt(DIET_PLAZA_CATEGORY_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_diet_plaza_category, container,
                false);

        // Scoped to this fragment, so the same VM instance survives a view rebuild; setCategory
        // depends on onCreate having already read the arguments.
        mDietPlazaCategoryVM = ViewModelProviders.of(this).get(DietPlazaCategoryVM.class);
        mDietPlazaCategoryVM.setCategory(mCategory, mCalorieType);
        mBinding.setVm(mDietPlazaCategoryVM);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NotNull View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {

        mBinding.swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getActivity(), R.color.common_color_00C4B3)
        );

        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mBinding.recyclerView.addItemDecoration(new DietPlazaItemDecoration());
        // With no item animator, the range notifications from mDataChangeCallback are applied
        // without change animations.
        mBinding.recyclerView.setItemAnimator(null);

        multiTypeAdapter.setItems(mItems);
        // Only DietPlazaMealItem is registered, so mItems must hold nothing else; the binder is
        // given the same VM.
        multiTypeAdapter.register(DietPlazaCategory.DietPlazaMealItem.class, new DietPlazaItemMealViewBinder(mDietPlazaCategoryVM));

        mBinding.recyclerView.setAdapter(multiTypeAdapter);

    }

    private void initListener() {
        mDietPlazaCategoryVM.mealList.addOnListChangedCallback(mDataChangeCallback);

        // These observers are owned by the fragment, not its view, so each one is removed first to
        // keep a single observer if onViewCreated runs again.
        mDietPlazaCategoryVM.isRefreshing.removeObservers(this);
        mDietPlazaCategoryVM.isRefreshing.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {

                if (b == null) {
                    return;
                }

                mBinding.swipeRefreshLayout.setRefreshing(b);
            }
        });

        mLoadMoreListener = new OnRcvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaches the VM through the binding, which holds the same instance that was set
                // in onCreateView.
                mBinding.getVm().onLoadMore();
            }
        };

        mBinding.recyclerView.addOnScrollListener(mLoadMoreListener);

        mDietPlazaCategoryVM.isLoadingMore.removeObservers(this);
        mDietPlazaCategoryVM.isLoadingMore.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                // Only an explicit false ends the load-more state; true and null are ignored.
                if (b != null && !b) {
                    mLoadMoreListener.loadComplete();
                }
            }
        });

        mDietPlazaCategoryVM.clickMealItemEvent.removeObservers(this);
        mDietPlazaCategoryVM.clickMealItemEvent.observe(this, new Observer<DietPlazaCategory.DietPlazaMealItem>() {
            @Override
            public void onChanged(@Nullable DietPlazaCategory.DietPlazaMealItem mealItem) {
                if (mealItem == null) {
                    return;
                }
                DietPackageDetailActivity.start(getActivity(), mealItem.id, DIET_SQUARE_PAGE_FROM, new Intent());
            }
        });

        mDietPlazaCategoryVM.isNoData.removeObservers(this);
        mDietPlazaCategoryVM.isNoData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isNoData) {
                // Only an explicit true clears the grid, and mealList is not touched, so the grid
                // empties even when the VM reports no data without any list change.
                if (isNoData == null || !isNoData) {
                    return;
                }
                mItems.clear();
                multiTypeAdapter.notifyDataSetChanged();
            }
        });

    }

    //当数据有变化时
    private ObservableList.OnListChangedCallback mDataChangeCallback = new ObservableList.OnListChangedCallback<ObservableArrayList<DietPlazaCategory.DietPlazaMealItem>>() {
        @Override
        public void onChanged(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender) {
            // Every callback copies the whole sender list before notifying, so mItems always
            // matches mealList and only the kind of notification differs.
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
        public void onItemRangeInserted(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender,
                                        int positionStart, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            // For example, a page of 10 appended to 10 items makes mItems hold 20 and announces
            // positions 10 to 19 as inserted.
            multiTypeAdapter.notifyItemRangeInserted(positionStart, itemCount);

        }

        @Override
        public void onItemRangeMoved(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender,
                                     int fromPosition, int toPosition, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        // Removals are mirrored like the other changes. Emptying the grid also goes through isNoData.
        @Override
        public void onItemRangeRemoved(ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> sender, int positionStart, int itemCount) {
            mItems.clear();
            mItems.addAll(sender);
            multiTypeAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDietPlazaCategoryVM != null && mDietPlazaCategoryVM.mealList != null) {
            // The callback is removed in onDestroy, matching the fragment-scoped VM, so the VM
            // stops calling into this fragment once it is destroyed.
            mDietPlazaCategoryVM.mealList.removeOnListChangedCallback(mDataChangeCallback);
        }
    }

    /**
     * This re-requests data with the new calorie type. It needs onCreateView to have run, since
     * the ViewModel is only assigned there. The mCalorieType field is updated as well.
     */
    public void freshCalorieType(int calorieType) {
        mCalorieType = calorieType;
        mDietPlazaCategoryVM.setCategory(mCategory, calorieType);
        mDietPlazaCategoryVM.requestData();
    }

}
