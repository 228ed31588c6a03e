/*
 * Shows check-in items in two sections, joined and recommended, on a recycler-list base activity.
 * loadData fetches both lists in one request, caches them in fields and returns the folded item
 * list as a single page. The fold binder's callback rebuilds the visible items from those cached
 * lists without a new request. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy; join-status and share-info events reload the list, and a matching share-info event
 * can also open the share dialog.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchCategoryViewBinder;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchFoldViewBinder;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchItemViewBinder;
import com.veldatia.one.app.tools.punch_group.ui.viewbinder.HealthPunchListEmptyBinder;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent;
import com.veldatia.one.ui.base.RecyclerViewActivity;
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

/**
 * 打卡广场列表
 */
public class HealthPunchListActivity extends RecyclerViewActivity {

    /**
     * Copies of the last response, read by getFoldPunchItems and getUnfoldPunchItems whenever the
     * fold state toggles; they are cleared and refilled on every load.
     */
    private List<HealthPunchResult.HealthPunchItem> joinedPunchList = new ArrayList<>();
    private List<HealthPunchResult.HealthPunchItem> recommendPunchList = new ArrayList<>();

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, HealthPunchListActivity.class));
    }

    /**
     * Keeps the caller's extras and flags and only replaces the target class; intent must not be
     * null.
     */
    public static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, HealthPunchListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, because the default bus keeps a reference to each
        // registered subscriber.
        EventBus.getDefault().register(this);
    }

    private void loadPunchData() {
        // Resets the page counter to 1 before requesting, so an event-driven reload starts again
        // from the first page.
        setMCurrentPage(1);
        requestData();
    }

    @NotNull
    @Override
    protected Single<PageData> loadData(int page) {
        // The page argument is unused: each load requests the whole list and wraps it in a single
        // PageData.
        return HealthCheckInRepository.INSTANCE.listHealthPunch().map(
                listResult -> {
                    // Clearing first keeps a repeated load from appending duplicates to the cached
                    // lists.
                    joinedPunchList.clear();
                    recommendPunchList.clear();
                    PageData pageData = new PageData(new ArrayList(), 1);
                    if (!DataUtils.isEmpty(listResult.joined)) {
                        joinedPunchList.addAll(listResult.joined);
                    }
                    if (!DataUtils.isEmpty(listResult.recommends)) {
                        recommendPunchList.addAll(listResult.recommends);
                    }
                    // The first display is always the folded form.
                    pageData.getDataList().addAll(getFoldPunchItems());
                    return pageData;
                });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper mAdapter, @NotNull MultiTypeAdapter multiTypeAdapter) {
        mAdapter.removeFooterView();
        mAdapter.loadFail();
        getMultiTypeAdapter().register(HealthPunchCategoryViewBinder.HealthPunchCategoryModel.class, new HealthPunchCategoryViewBinder());
        getMultiTypeAdapter().register(HealthPunchResult.HealthPunchItem.class, new HealthPunchItemViewBinder());
        // The callback's flag picks the list to rebuild; the folded list is shorter, so the view
        // scrolls back to the top to stay within the remaining items.
        getMultiTypeAdapter().register(HealthPunchFoldViewBinder.HealthPunchFoldModel.class, new HealthPunchFoldViewBinder(fold -> {
            if (fold) {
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

    /**
     * Joined header, at most the first 5 joined items, then a fold model carrying true only when
     * more than 5 exist; recommendations always appear in full. With 8 joined and 3 recommended
     * this gives 1 + 5 + 1 + 1 + 3 = 11 items; an empty list adds neither its header nor its
     * items.
     */
    private Items getFoldPunchItems() {
        Items items = new Items();
        if (!DataUtils.isEmpty(joinedPunchList)) {
            items.add(new HealthPunchCategoryViewBinder.HealthPunchCategoryModel("我的打卡"));

            if (joinedPunchList.size() > 5) {
                items.addAll(joinedPunchList.subList(0, 5));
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
     * Every joined item, then a fold model carrying false only when more than 5 exist. With 8
     * joined and 3 recommended this gives 1 + 8 + 1 + 1 + 3 = 14 items; with exactly 5 joined,
     * neither mode adds a fold model.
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
        if (!DataUtils.isEmpty(recommendPunchList)) {
            items.add(new HealthPunchCategoryViewBinder.HealthPunchCategoryModel("更多推荐"));
            items.addAll(recommendPunchList);
        }


        return items;
    }



    @NotNull
    @Override
    public ItemViewBinder<EmptyViewModel, ?> provideEmptyViewBinder() {
        return new HealthPunchListEmptyBinder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any change in join status reloads both sections.
     */
    public void onEventMainThread(HealthPunchJoinStatusChangeEvent event) {
        loadPunchData();
    }

    public void onEventMainThread(HealthPunchShareInfo healthPunchShareInfo) {
        // The reload runs before the null and tag checks, so every share-info event refreshes the
        // list; the dialog opens only when TAG names this activity and show_share is set.
        loadPunchData();
        if (healthPunchShareInfo == null) {
            return;
        }
        if (!"HealthPunchListActivity".equals(healthPunchShareInfo.TAG)) {
            return;
        }
        if (healthPunchShareInfo.show_share) {
            HealthPunchShareFragment.newInstance(healthPunchShareInfo).show(HealthPunchListActivity.this, getSupportFragmentManager(), "HealthPunchShareFragment");
        }
    }
}
