/*
 * Shows milk powder search results in a paged list, with the search run by a helper that reports
 * back through listener callbacks. loadData emits nothing itself: it stores its subscriber in a
 * field, and the result callbacks later push one DataWithPage into it while the finish callbacks
 * complete it. A quick search gives a single page ending in a "see more" row, and tapping that row
 * reruns the same query as a full paged search from page 1. Toggling compare on a row redraws the
 * list and asks the helper to add or remove that food id from comparison.
 */
package com.veldatia.one.app.tools.baby.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.bean.IGetMilkPowderSearchListener;
import com.veldatia.one.app.tools.baby.helper.GetMilkPowderSearchHelper;
import com.veldatia.one.app.tools.baby.ui.viewbinder.MilkPowderSearchResultViewBinder;
import com.veldatia.one.ui.fragment.RecyclerViewFragment;
import com.veldatia.one.utils.SearchHistoryUtils;
import com.veldatia.one.ui.adapter.binder.FoodSearchSeeMoreViewBinder;
import com.belnofen.common_library.model.MilkPowderItem;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import rx.Observable;
import rx.Subscriber;

public class MilkPowderSearchFragment extends RecyclerViewFragment implements IGetMilkPowderSearchListener {
  /**
   * Argument keys written by newInstance and read back in initData.
   */
  private static final String EXTRA_QUERY_STRING  = "extra_query_string";
  private static final String EXTRA_IS_QUICK_SEARCH = "extra_is_quick_search";

  private MilkPowderSearchResultViewBinder milkPowderSearchResultViewBinder = new MilkPowderSearchResultViewBinder();

  /**
   * Subscriber from the latest loadData subscription; only the newest is kept, so every helper
   * callback emits into whichever subscribed last.
   */
  private Subscriber<? super DataWithPage> subscriberDataWithPage;
  /**
   * Created in initView, so it is null before then, and loadData stays silent in that case.
   */
  private GetMilkPowderSearchHelper        mGetFoodSearchSortTypeHelper;
  private boolean isQuickSearch;
  private String  mQueryString = "";


  public static MilkPowderSearchFragment newInstance(String searchStr, boolean isQuickSearch) {
    MilkPowderSearchFragment milkPowderSearchFragment = new MilkPowderSearchFragment();
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_QUERY_STRING, searchStr);
    bundle.putBoolean(EXTRA_IS_QUICK_SEARCH, isQuickSearch);
    milkPowderSearchFragment.setArguments(bundle);
    return milkPowderSearchFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Query and mode come from the arguments; without arguments the query stays empty and loadData
    // emits nothing.
    initData();

    super.onCreate(savedInstanceState);
  }

  //初始化数据
  private void initData() {
    if (null != getArguments()) {
      // getString can return null when the key is missing; loadData's TextUtils.isEmpty check
      // covers that.
      mQueryString = getArguments().getString(EXTRA_QUERY_STRING);
      isQuickSearch = getArguments().getBoolean(EXTRA_IS_QUICK_SEARCH);
    }
  }

  @Override
  protected int provideContentView() {
    return R.layout.fragment_milk_powder_search;
  }

  @Override
  protected void initView(View containerView) {
    super.initView(containerView);

    getAdapterWrapper().removeFooterView();
    getAdapterWrapper().loadFail();

    mGetFoodSearchSortTypeHelper = new GetMilkPowderSearchHelper(getActivity(), this);
    addObserver(mGetFoodSearchSortTypeHelper);
  }

  @Override
  protected void onFragmentFirstVisible() {
    // Posted so the spinner is switched on from the view's message queue instead of during the
    // current call.
    getRefreshLayout().post(() -> getRefreshLayout().setRefreshing(true));
    requestData();
  }

  /**
   * Quick search: one page of results followed by a see-more row.
   */
  public void doQuickSearch(String searchStr) {
    isQuickSearch = true;
    mQueryString = searchStr;

    initSearchParam();

    requestData();
  }


  /**
   * Full search: results are paged and fetched by page number.
   */
  public void doFoodSearch(String searchStr) {
    isQuickSearch = false;
    mQueryString = searchStr;

    initSearchParam();

    requestData();
  }

  private void initSearchParam() {
    // Resets the base class's page counter so the next load starts again at page 1.
    mCurrentPage = 1;
  }

  @Override
  protected Observable<DataWithPage> loadData(int page) {
    // The subscriber is stored even when the helper is missing or the query is empty; in that case
    // nothing is emitted or completed, so the load stays pending.
    return Observable.unsafeCreate(subscriberDataWithPage -> {
      this.subscriberDataWithPage = subscriberDataWithPage;
      if (null == mGetFoodSearchSortTypeHelper || TextUtils.isEmpty(mQueryString)){
        return;
      }
      if (isQuickSearch){
        mGetFoodSearchSortTypeHelper.quickSearch(mQueryString);
      }else {
        // Only the full search uses the page number; quick search always asks for its single page.
        mGetFoodSearchSortTypeHelper.foodSearch(page, mQueryString);
      }
    });
  }

  @Override
  protected void initAdapter(LoadMoreRcvAdapterWrapper adapterWrapper, MultiTypeAdapter adapter) {
    // The binder has already flipped the item's flag, so notifyDataSetChanged redraws the button
    // in its new state before the helper is told.
    milkPowderSearchResultViewBinder.setMilkCompareCallback((isCompare, food_id) -> {
      adapter.notifyDataSetChanged();
      if (isCompare){
        mGetFoodSearchSortTypeHelper.milkCompare(food_id);
      }else {
        mGetFoodSearchSortTypeHelper.deleteMilkCompare(food_id);
      }
    });
    adapter.register(MilkPowderItem.class, milkPowderSearchResultViewBinder);

    // Switches to full search with the current query, starting from page 1.
    adapter.register(FoodSearchSeeMoreViewBinder.FoodSearchSeeMore.class, new FoodSearchSeeMoreViewBinder(() -> {
      isQuickSearch = false;
      initSearchParam();

      requestData();
    }));
  }

  /**
   * Empties the shown list only; the stored subscriber and query are left as they are.
   */
  public void clearSearchData() {
    getItems().clear();
    getAdapterWrapper().notifyDataSetChanged();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Uses reflection to set the support Fragment's private mChildFragmentManager to null after
    // detaching. A missing field or denied access is rethrown as a RuntimeException, while
    // IllegalStateException is ignored.
    try {
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (IllegalStateException e) {
      //do nothing
    }
  }

  @Override
  public void getSearchResult(List<MilkPowderItem> result, int total_pages) {
    DataWithPage dataWithPage = new DataWithPage();
    dataWithPage.dataList = new Items();
    // Carries the helper's page count with this page's rows.
    dataWithPage.totalPage = total_pages;

    if (!DataUtils.isEmpty(result)){
      dataWithPage.dataList.addAll(result);

      // A history entry is saved only when the search found something; the 6 is passed through as
      // given.
      SearchHistoryUtils.saveSearchHistory(getActivity(), 6, mQueryString);
    }

    // Results arriving before any subscription are dropped; an empty result is still emitted as an
    // empty page.
    if (null == subscriberDataWithPage) {
      return;
    }

    if (!subscriberDataWithPage.isUnsubscribed()) {
      subscriberDataWithPage.onNext(dataWithPage);
    }
  }

  @Override
  public void getSearchFinish() {
    if (null != subscriberDataWithPage && !subscriberDataWithPage.isUnsubscribed()) {
      // Completion comes separately from the result, so a load ends only when the helper reports
      // finish.
      subscriberDataWithPage.onCompleted();
    }

    // Skipped once the fragment is detached and has no activity.
    if (getActivity() != null) {
      KeyBoardUtils.hideSoftInput(getActivity());
    }
  }

  @Override
  public void getQuickSearchResult(List<MilkPowderItem> result) {
    DataWithPage dataWithPage = new DataWithPage();
    dataWithPage.dataList = new Items();
    // Fixed at 1, so a quick search never pages further.
    dataWithPage.totalPage = 1;

    if (!DataUtils.isEmpty(result)){
      dataWithPage.dataList.addAll(result);
      // The see-more row is added only after real results, so an empty quick search shows no way
      // to reach full search.
      dataWithPage.dataList.add(new FoodSearchSeeMoreViewBinder.FoodSearchSeeMore());
    }

    if (null == subscriberDataWithPage) {
      return;
    }

    if (!subscriberDataWithPage.isUnsubscribed()) {
      subscriberDataWithPage.onNext(dataWithPage);
    }
  }

  @Override
  public void getQuickSearchFinish() {
    if (null != subscriberDataWithPage && !subscriberDataWithPage.isUnsubscribed()) {
      subscriberDataWithPage.onCompleted();
    }

    // Logged on every quick search completion, including empty ones.
    MobclickAgent.onEvent(getActivity(), "finish_home_food_search");
  }
}
