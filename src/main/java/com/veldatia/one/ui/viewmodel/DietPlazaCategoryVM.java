/*
 * Pages meal items for one category and calorie type out of DietPackageRepository into an
 * observable list that a bound view can render. The category must be set first; requestData then
 * starts again from page 1 with an empty list, and onLoadMore fetches the following pages until
 * the server's page count is used up. Each response advances a shared page counter, appends its
 * meal packs and refreshes the total page count. Both the completion and the error path set the
 * refresh and load-more flags to false, and item taps are passed on to observers as events.
 */
package com.veldatia.one.ui.viewmodel;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableArrayList;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.belnofen.common_library.jetpack.SingleLiveEvent;
import com.belnofen.common_library.model.other.DietPlazaCategory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class DietPlazaCategoryVM extends ViewModel {
    public ObservableArrayList<DietPlazaCategory.DietPlazaMealItem> mealList = new ObservableArrayList<>();
    public MutableLiveData<Boolean> isRefreshing = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoadingMore = new MutableLiveData<>();
    public MutableLiveData<Boolean> isNoData = new MutableLiveData<>();
    public SingleLiveEvent<DietPlazaCategory.DietPlazaMealItem> clickMealItemEvent = new SingleLiveEvent<>();

    /**
     * Next page to request, not the last one loaded; it starts at 1 and only moves forward when a
     * response arrives, so after page 1 arrives it is 2.
     */
    private int mCurrentPage = 1;
    /**
     * Set from each response's total_pages; the initial 1 lets the first onLoadMore go through
     * before any response has arrived.
     */
    private int mTotalPage = 1;
    private int mCategory;
    private int mCalorieType;
    private Disposable mLoadDisposable;

    public void setCategory(int category, int calorieType) {
        this.mCategory = category;
        this.mCalorieType = calorieType;
    }

    /**
     * The in-flight load is disposed before the list is cleared, so a late response from an older
     * request cannot append stale items to the fresh list.
     */
    public void requestData() {
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
        }
        mCurrentPage = 1;
        mealList.clear();
        loadData();
    }

    public void onLoadMore() {
        // Example: with total_pages 3, pages 1 to 3 raise mCurrentPage to 4, and 4 > 3 returns
        // here without making a request.
        if (mCurrentPage > mTotalPage) {
            return;
        }
        loadData();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Reads mCategory and mCalorieType as they stand; if setCategory was never called, both
        // are the int default 0.
        mLoadDisposable = DietPackageRepository.INSTANCE.getDietPlazaCategory(mCategory, mCalorieType, mCurrentPage)
                .subscribe(new Consumer<DietPlazaCategory>() {
                    @Override
                    public void accept(DietPlazaCategory category) throws Exception {
                        // isNoData is only set here, from whether the first page comes back
                        // empty.
                        if (mCurrentPage == 1) {
                            isNoData.setValue(DataUtils.isEmpty(category.meal_packs));
                        }
                        // The counter moves on even when the page holds no meal packs, so empty
                        // pages are skipped rather than requested again.
                        mCurrentPage++;
                        mTotalPage = category.total_pages;
                        if (!DataUtils.isEmpty(category.meal_packs)) {
                            mealList.addAll(category.meal_packs);
                        }
                    }
                }, new Consumer<Throwable>() {
                    private final HttpErrorConsumer mErrorConsumer = new HttpErrorConsumer();

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // mCurrentPage is not advanced on error, so a later onLoadMore asks for
                        // the same page again.
                        mErrorConsumer.accept(throwable);
                        isRefreshing.setValue(false);
                        isLoadingMore.setValue(false);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // In RxJava the completion action does not run after an error, so the
                        // error consumer clears both flags in that case.
                        isRefreshing.setValue(false);
                        isLoadingMore.setValue(false);
                    }
                });
    }

    /**
     * Forwards the tapped item to observers of clickMealItemEvent; this class does nothing else
     * with it.
     */
    public void clickDietItem(DietPlazaCategory.DietPlazaMealItem dietPlaza) {
        clickMealItemEvent.setValue(dietPlaza);
    }
}
