/*
 * Shows a baby's growth records as a paged list. loadData wraps the callback-based record request
 * in a Single for the base list fragment and stores the baby info that comes with each page. The
 * first page may start with a closable resource card. The add button and each record row open
 * AddBabyGrowthRecordFragment; when it finishes, a home-refresh event is sent and this list
 * reloads. A one-time guide image is shown over an empty first page and turned off for good
 * through an account preference.
 */
package com.veldatia.one.app.tools.baby.ui.fragment;

import android.arch.lifecycle.LifecycleObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.eventbus.EventListener;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.core.widgets.recycleview.CommonEmptyViewBinder;
import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper;
import com.veldatia.core.widgets.refresh.PageData;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.binder.ItemBabyGrowthRecordViewBinder;
import com.veldatia.one.ui.adapter.binder.ItemBabyResourcesViewBinder;
import com.veldatia.one.ui.base.RecyclerViewFragment;
import com.belnofen.baby_library.dialog.AddBabyGrowthRecordFragment;
import com.belnofen.baby_library.entity.BabyAddRecordEvent;
import com.belnofen.baby_library.util.BabySensorsUtils;
import com.belnofen.baby_library.widget.GrowthRecordItemDecoration;
import com.belnofen.common_library.model.baby.BabyResources;
import com.belnofen.common_library.model.other.BabyGrowthRecordItem;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class BabyGrowthRecordFragmentV2 extends RecyclerViewFragment {
    /**
     * Refreshed by every loadData reply; its birthday is needed before any add or edit dialog can
     * open.
     */
    private BabyItemInformation babyInfo;
    private int                 currentBabyId;
    private BabyResources       babyResources;
    private ImageView           ivGuide;

    public static BabyGrowthRecordFragmentV2 newInstance(int currentBabyId, BabyResources babyResources) {
        BabyGrowthRecordFragmentV2 fragment = new BabyGrowthRecordFragmentV2();
        fragment.currentBabyId = currentBabyId;
        fragment.babyResources = babyResources;
        return fragment;
    }

    @Override
    protected LifecycleObserver createEvent() {
        // Any "baby_refresh_baby_home_event" sent in this context reloads the list from page one.
        return new EventBusManager(getContext()).register("baby_refresh_baby_home_event", new EventListener<Serializable>() {
            @Override
            public void event(Serializable event) {
                onRefresh();
            }
        });
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VIewExKt.setOnAvoidMultipleClickListener(view.findViewById(R.id.iv_add), new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // Until a page has loaded with a birthday, taps on add do nothing.
                if (babyInfo == null || TextUtils.isEmpty(babyInfo.birthday)) {
                    return;
                }
                ivGuide.setVisibility(View.GONE);
                // Tapping add clears the guide flag, so the guide image is not shown again for
                // this account.
                AccountPreference.INSTANCE.setValueAndUKey("growth_record_empty_guide", false);
                BabySensorsUtils.INSTANCE.app_click_button("add_baby_growth_records");
                AddBabyGrowthRecordFragment fragment = AddBabyGrowthRecordFragment
                        .newInstance(currentBabyId, babyInfo.birthday, DateHelper.format(new Date()));
                fragment.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                fragment.setChangeListener(new BaseDialogFragmentV2.onChangeListener() {
                    @Override
                    public void onFinish() {
                        // Other screens listening for the home-refresh event are told, and this
                        // list reloads right away.
                        EventBusManager.sendEvent(getContext(), "baby_refresh_baby_home_event", new BabyAddRecordEvent(""));
                        onRefresh();
                    }
                });
            }
        });
        ivGuide = view.findViewById(R.id.iv_guide);
    }

    @Override
    public void initView() {
        super.initView();
        getRecyclerView().addItemDecoration(new GrowthRecordItemDecoration());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @NotNull
    @Override
    protected Single<PageData> loadData(final int page) {
        return Single.create(new SingleOnSubscribe<PageData>() {
            @Override
            public void subscribe(final SingleEmitter<PageData> emitter) throws Exception {
                RecordApi.getBabyRecordList(getActivity(), currentBabyId, page, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject json) {
                        if (json == null)
                            return;
                        // Missing fields fall back to 0 pages and empty strings.
                        int total_pages = json.optInt("total_pages");
                        String info_str = json.optString("info");
                        String results = json.optString("results");
                        babyInfo = FastJsonUtils.fromJson(info_str, BabyItemInformation.class);
                        List<BabyGrowthRecordItem> list = FastJsonUtils.parseList(results, BabyGrowthRecordItem.class);
                        PageData pageData = new PageData();
                        pageData.setTotalPageCount(total_pages);
                        // The resource card is added only on page 1, only when it has not been
                        // closed, and always at index 0, which the close handler relies on.
                        if (page == 1 && babyResources != null && !babyResources.is_close()) {
                            pageData.getDataList().add(babyResources);
                        }
                        pageData.getDataList().addAll(list);
                        emitter.onSuccess(pageData);
                        // The guide shows only when page 1 has no rows at all, including no
                        // resource card, and the flag is still set. Any other reply while the flag
                        // is set hides the guide and clears the flag. So once a page with rows
                        // arrives, the guide stays off.
                        if (page == 1 && ListUtil.isEmpty(pageData.getDataList()) && AccountPreference.INSTANCE.getBooleanValueAndUKey("growth_record_empty_guide", true)) {
                            ivGuide.setVisibility(View.VISIBLE);
                        } else if (AccountPreference.INSTANCE.getBooleanValueAndUKey("growth_record_empty_guide", true)) {
                            ivGuide.setVisibility(View.GONE);
                            AccountPreference.INSTANCE.setValueAndUKey("growth_record_empty_guide", false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper mAdapter, @NotNull final MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(BabyResources.class, new ItemBabyResourcesViewBinder(new ItemBabyResourcesViewBinder.OnItemClickListener() {
            @Override
            public void close() {
                // Removes index 0, which is where loadData places the resource card.
                multiTypeAdapter.getItems().remove(0);
                multiTypeAdapter.notifyDataSetChanged();
                ((BabyGrowthRecordActivityV2) getActivity()).closeBabyResource();
            }
        }));
        multiTypeAdapter.register(BabyGrowthRecordItem.class, new ItemBabyGrowthRecordViewBinder(new ItemBabyGrowthRecordViewBinder.OnItemClickListener() {
            @Override
            public void onClick(BabyGrowthRecordItem bean) {
                // Editing a record needs the birthday for the same reason as adding one.
                if (babyInfo == null || TextUtils.isEmpty(babyInfo.birthday)) {
                    return;
                }
                AddBabyGrowthRecordFragment fragment = AddBabyGrowthRecordFragment.newInstance(currentBabyId, babyInfo.birthday, bean.created);
                fragment.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                fragment.setChangeListener(new BaseDialogFragmentV2.onChangeListener() {
                    @Override
                    public void onFinish() {
                        EventBusManager.sendEvent(getContext(), "baby_refresh_baby_home_event", new BabyAddRecordEvent(""));
                        onRefresh();
                    }
                });
            }
        }));
    }

    @NotNull
    @Override
    public ItemViewBinder<EmptyViewModel, ?> provideEmptyViewBinder() {
        // Empty list shows a "no data yet" message.
        return new CommonEmptyViewBinder("暂无数据");
    }

    @Override
    public int provideContentView() {
        return R.layout.fragment_baby_growth_record_v2;
    }
}
