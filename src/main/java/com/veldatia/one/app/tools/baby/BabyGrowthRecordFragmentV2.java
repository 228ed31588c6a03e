/*
 * Shows a paged list of a baby's growth records, with an optional resources banner above the first
 * page and an add button. loadData wraps the callback-based RecordApi.getBabyRecordList in a
 * Single. Each response replaces babyInfo, whose birthday both the add button and item clicks pass
 * to AddBabyGrowthRecordFragment. When that dialog finishes, a refresh event is broadcast and this
 * list reloads through onRefresh. An empty-list guide image is driven by the per-user preference
 * flag "growth_record_empty_guide". Once that flag is cleared, by tapping add or by a load that
 * does not show the guide, the guide never shows again.
 */
package com.veldatia.one.app.tools.baby;

import com.veldatia.one.app.tools.baby.ui.fragment.BabyGrowthRecordActivityV2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.eventbus.EventBusManager;
import com.veldatia.core.http.JsonCallback;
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
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Date;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class BabyGrowthRecordFragmentV2 extends RecyclerViewFragment {

    /**
     * Set by newInstance and restored from arguments in onCreate.
     */
    private int               currentBabyId;
    /**
     * Null until the first page response arrives, then overwritten by every page response, later
     * pages included.
     */
    private BabyItemInformation babyInfo;
    /**
     * Banner item put at the top of page 1 unless it is null or is_close() is true; it is not
     * stored in arguments.
     */
    private BabyResources babyResources;
    /**
     * Assigned in onViewCreated after the add listener is registered; the listener only reads it
     * on a click, after that assignment.
     */
    private ImageView ivGuide;

    public static BabyGrowthRecordFragmentV2 newInstance(int currentBabyId,
                                                         BabyResources babyResources) {
        BabyGrowthRecordFragmentV2 fragmentV2 = new BabyGrowthRecordFragmentV2();
        fragmentV2.currentBabyId = currentBabyId;
        fragmentV2.babyResources = babyResources;
        Bundle args = new Bundle();
        // Storing the id in arguments lets onCreate restore it after the fragment is recreated.
        args.putInt("currentBabyId", currentBabyId);
        fragmentV2.setArguments(args);
        return fragmentV2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key leaves the id set by
            // newInstance unchanged.
            currentBabyId = getArguments().getInt("currentBabyId", currentBabyId);
        }
    }

    @Override
    public int provideContentView() {
        return R.layout.fragment_baby_growth_record_v2;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        VIewExKt.setOnAvoidMultipleClickListener(view.findViewById(R.id.iv_add), new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // birthday is only known once the record list has loaded
                if (babyInfo == null) {
                    return;
                }
                // Tapping add hides the guide and clears the flag, so the check in loadData never
                // shows the guide again.
                ivGuide.setVisibility(View.GONE);
                AccountPreference.INSTANCE
                        .setValueAndUKey("growth_record_empty_guide",
                                false);

                BabySensorsUtils.INSTANCE.app_click_button("add_baby_growth_records");

                AddBabyGrowthRecordFragment addGrowthRecord =
                        AddBabyGrowthRecordFragment.newInstance(currentBabyId,
                                babyInfo.birthday, DateHelper.format(new Date()));
                addGrowthRecord.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                addGrowthRecord.setChangeListener(new BaseDialogFragmentV2.onChangeListener() {
                    @Override
                    public void onFinish() {
                        // The empty-payload event tells listeners elsewhere to refresh, then this
                        // list reloads itself.
                        EventBusManager.sendEvent(getContext(),
                                "baby_refresh_baby_home_event", new BabyAddRecordEvent(""));
                        BabyGrowthRecordFragmentV2.this.onRefresh();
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
        // Each subscription makes one request, and the emitter completes it from the callback.
        return Single.create(new SingleOnSubscribe<PageData>() {
            @Override
            public void subscribe(final SingleEmitter<PageData> emitter) throws Exception {
                RecordApi.getBabyRecordList(getActivity(), currentBabyId, page, new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        if (object == null) {
                            // A null response is reported as an error, so the loader gets a
                            // failure and does not wait with no result.
                            emitter.onError(new IllegalStateException("empty response"));
                            return;
                        }

                        // optInt gives 0 and optString gives an empty string when a key is absent.
                        int totalPages = object.optInt("total_pages");
                        String info = object.optString("info");
                        String results = object.optString("results");
                        babyInfo = FastJsonUtils.fromJson(info, BabyItemInformation.class);

                        List<BabyGrowthRecordItem> itemList =
                                FastJsonUtils.parseList(results, BabyGrowthRecordItem.class);

                        PageData pageData = new PageData();
                        pageData.setTotalPageCount(totalPages);

                        // The banner goes only at the head of page 1, so it appears once and sits
                        // at index 0, which close() relies on.
                        if (page == 1 && babyResources != null && !babyResources.is_close()) {
                            pageData.getDataList().add(babyResources);
                        }
                        pageData.getDataList().addAll(itemList);

                        // The page is delivered before the guide visibility is changed.
                        emitter.onSuccess(pageData);

                        // With the flag still true, an empty page 1 shows the guide. Any other
                        // load, whether page 1 with records or a later page, hides the guide and
                        // clears the flag for good. For example, a first load returning 3 records
                        // clears the flag, so the guide stays hidden even if every record is later
                        // removed.
                        if (page == 1 && ListUtil.isEmpty(itemList) &&
                                AccountPreference.INSTANCE.getBooleanValueAndUKey("growth_record_empty_guide",
                                        true)) {
                            ivGuide.setVisibility(View.VISIBLE);
                        } else if (AccountPreference.INSTANCE.getBooleanValueAndUKey("growth_record_empty_guide", true)) {
                            ivGuide.setVisibility(View.GONE);
                            AccountPreference.INSTANCE
                                    .setValueAndUKey("growth_record_empty_guide",
                                            false);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter(@NotNull LoadMoreRcvAdapterWrapper adapterWrapper, @NotNull final MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(BabyResources.class, new ItemBabyResourcesViewBinder
                (new ItemBabyResourcesViewBinder.OnItemClickListener() {
                    @Override
                    public void close() {
                        // The close callback comes only from the banner binder, and the banner is
                        // only ever inserted first, so index 0 is the banner.
                        multiTypeAdapter.getItems().remove(0);
                        multiTypeAdapter.notifyDataSetChanged();

                        // The host must be a BabyGrowthRecordActivityV2, otherwise this cast
                        // throws ClassCastException.
                        BabyGrowthRecordActivityV2 activityV2 = (BabyGrowthRecordActivityV2) getActivity();
                        activityV2.closeBabyResource();
                    }
                }));

        multiTypeAdapter.register(BabyGrowthRecordItem.class, new
                ItemBabyGrowthRecordViewBinder(new ItemBabyGrowthRecordViewBinder
                .OnItemClickListener() {
            @Override
            public void onClick(BabyGrowthRecordItem item) {
                // This check is stricter than the add button's: it also needs a non-empty
                // birthday, and otherwise the click does nothing.
                if (babyInfo == null || TextUtils.isEmpty(babyInfo.birthday)) {
                    return;
                }

                AddBabyGrowthRecordFragment addGrowthRecord = AddBabyGrowthRecordFragment
                        .newInstance(currentBabyId, babyInfo.birthday, item.created);
                addGrowthRecord.show(getChildFragmentManager(), "AddBabyGrowthRecordFragment");
                addGrowthRecord.setChangeListener(new BaseDialogFragmentV2.onChangeListener() {
                    @Override
                    public void onFinish() {
                        EventBusManager.sendEvent(getContext(),
                                "baby_refresh_baby_home_event", new BabyAddRecordEvent(""));
                        BabyGrowthRecordFragmentV2.this.onRefresh();
                    }
                });
            }
        }));
    }

    @NotNull
    @Override
    public ItemViewBinder<EmptyViewModel, ?> provideEmptyViewBinder() {
        // Text shown when the list has no items.
        return new CommonEmptyViewBinder("暂无数据");
    }
}
