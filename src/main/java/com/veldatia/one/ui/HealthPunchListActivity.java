/*
 * Lists health check-ins in two sections, "joined" and "recommended", on top of the base
 * RecyclerViewActivity paging machinery. loadData fetches everything in one request, caches both
 * lists in fields, and returns the folded view, where only the first five joined entries are shown
 * followed by a fold marker. Tapping the marker rebuilds the adapter items from the cached lists
 * in folded or unfolded form. EventBus events for join status changes or share info trigger a
 * reload from page 1.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent;
import com.veldatia.one.ui.adapter.binder.HealthPunchCategoryViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthPunchFoldViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthPunchItemViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthPunchListEmptyBinder;
import com.veldatia.one.ui.fragment.HealthPunchShareFragment;
import com.veldatia.one.model.HealthPunchResult;
import com.veldatia.one.model.HealthPunchShareInfo;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HealthPunchListActivity extends com.veldatia.one.ui.base.RecyclerViewActivity {
    /**
     * Both lists hold the latest server result and are refilled on each load. The fold toggle
     * rebuilds from them without a new request.
     */
    private List<HealthPunchResult.HealthPunchItem> joinedPunchList    = new ArrayList<>();
    private List<HealthPunchResult.HealthPunchItem> recommendPunchList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
        // only run while the screen exists.
        EventBus.getDefault().register(this);
    }

    private void loadPunchData() {
        // Resets paging to page 1 before requesting, so a reload always fetches the full list
        // again.
        setMCurrentPage(1);
        requestData();
    }

    @Override
    @NotNull
    protected Single<PageData> loadData(int mCurrentPage) {
        // The page argument is unused. Each call returns the whole result as a single page built
        // from the folded item list.
        return HealthCheckInRepository.INSTANCE
                .listHealthPunch()
                .map(result -> {
                    // The lists are cleared before refilling so entries from an earlier load are
                    // not kept. An empty or missing section simply leaves its list empty.
                    joinedPunchList.clear();
                    recommendPunchList.clear();
                    PageData pageData = new PageData(new ArrayList(), 1);
                    if (!DataUtils.isEmpty(result.joined)) {
                        joinedPunchList.addAll(result.joined);
                    }
                    if (!DataUtils.isEmpty(result.recommends)) {
                        recommendPunchList.addAll(result.recommends);
                    }
                    pageData.getDataList().addAll(getFoldPunchItems());

                    return pageData;
                });
    }

    @Override
    @NotNull
    public ItemViewBinder<EmptyViewModel, ?> provideEmptyViewBinder() {
        return new HealthPunchListEmptyBinder();
    }

    @Override
    protected void initAdapter(
            @NotNull LoadMoreRcvAdapterWrapper loadMoreRcvAdapterWrapper,
            @NotNull MultiTypeAdapter multiTypeAdapter
    ) {
        // Removes the footer and calls loadFail on the wrapper, since all data arrives in one
        // page.
        loadMoreRcvAdapterWrapper.removeFooterView();
        loadMoreRcvAdapterWrapper.loadFail();

        getMultiTypeAdapter().register(HealthPunchCategoryViewBinder.HealthPunchCategoryModel.class, new HealthPunchCategoryViewBinder());
        getMultiTypeAdapter().register(HealthPunchResult.HealthPunchItem.class, new HealthPunchItemViewBinder());
        // The marker's callback rebuilds the whole item list: true shows the folded layout and
        // scrolls back to the top, false shows every joined entry.
        getMultiTypeAdapter().register(HealthPunchFoldViewBinder.HealthPunchFoldModel.class, new HealthPunchFoldViewBinder(isFold -> {
            if (isFold) {
                getItems().clear();
                getItems().addAll(getFoldPunchItems());
                getMultiTypeAdapter().notifyDataSetChanged();
                if (getRecyclerView() != null) {
                    getRecyclerView().smoothScrollToPosition(0);
                }
            } else {
                getItems().clear();
                getItems().addAll(getUnfoldPunchItems());
                getMultiTypeAdapter().notifyDataSetChanged();
            }
        }));
    }

    private Items getFoldPunchItems() {
        Items items = new Items();
        if (!DataUtils.isEmpty(joinedPunchList)) {
            items.add(new HealthPunchCategoryViewBinder.HealthPunchCategoryModel("我的打卡"));
            // With more than five joined entries, only the first five are shown, plus a fold
            // marker created with true. For example, 8 joined and 2 recommended give 1 header + 5
            // + marker + 1 header + 2 = 10 items.
            if (joinedPunchList.size() > 5) {
                items.addAll(joinedPunchList.subList(0,5));
                items.add(new HealthPunchFoldViewBinder.HealthPunchFoldModel(true));
            } else {
                items.addAll(joinedPunchList);
            }
        }
        if (!DataUtils.isEmpty(recommendPunchList)) {
            items.add(new HealthPunchCategoryViewBinder.HealthPunchCategoryModel("更多推荐"));
            items.addAll(recommendPunchList);
        }
        return items;
    }

    /**
     * Shows every joined entry and adds a fold marker created with false only when there are more
     * than five. The same 8 joined and 2 recommended give 1 header + 8 + marker + 1 header + 2 =
     * 13 items.
     */
    private Items getUnfoldPunchItems() {
        Items items = new Items();
        if (!DataUtils.isEmpty(joinedPunchList)) {
            items.add(new HealthPunchCategoryViewBinder.HealthPunchCategoryModel("我的打卡"));
            items.addAll(joinedPunchList);
            if (joinedPunchList.size() > 5) {
                items.add(new HealthPunchFoldViewBinder.HealthPunchFoldModel(false));
            }
        }
        // Recommended entries are never folded in either layout.
        if (!DataUtils.isEmpty(recommendPunchList)) {
            items.add(new HealthPunchCategoryViewBinder.HealthPunchCategoryModel("更多推荐"));
            items.addAll(recommendPunchList);
        }
        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HealthPunchJoinStatusChangeEvent event) {
        loadPunchData();
    }

    /**
     * Any share info reloads the list. The share dialog appears only when the info is tagged for
     * this screen and has show_share set.
     */
    public void onEventMainThread(HealthPunchShareInfo shareInfo) {
        loadPunchData();
        if (shareInfo != null && "HealthPunchListActivity".equals(shareInfo.TAG)) {
            if (shareInfo.show_share) {
                HealthPunchShareFragment
                        .newInstance(shareInfo)
                        .show(getSupportFragmentManager(), "HealthPunchShareFragment");
            }
        }
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, HealthPunchListActivity.class));
    }


    /**
     * Reuses the caller's intent and keeps its extras, but retargets it to this activity. A null
     * context starts nothing.
     */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, HealthPunchListActivity.class);
        context.startActivity(intent);
    }
}
