/*
 * Records one food, given by its code, into the diet log for a chosen date and meal. When the view
 * is created it first fills the UI from a cached detail JSON stored under "food_detail_<code>". It
 * then requests fresh detail, and the callback redraws the UI and overwrites that cache. Each
 * parse rebuilds the unit list and preselects the unit last used for this food, whose saved amount
 * preloads the ruler through needHoldAmount. Confirm sends a single-item batch; on success it
 * posts animation and refresh events, saves the unit and amount as the most recent ones, and
 * dismisses the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.AddFinishAnimEvent;
import com.veldatia.one.event.RefreshDietEvent;
import com.veldatia.one.model.SyncEatingData;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.one.utils.FoodUtils;
import com.veldatia.one.widgets.tablayout.FoodTabUnit;
import com.booheee.view.keyboard.Unit;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.FoodWithAccurateCalory;
import com.veldatia.one.model.RecentFoodUnit;
import com.belnofen.common_library.model.other.RecordFood;
import com.veldatia.one.widgets.tablayout.TabModelInterface;
import com.belnofen.common_library.net.OkHttpCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Dialog for adding a standard food, identified by its code, to the user's food record.
 */
public class AddDietFragment extends BaseDietFragment {

    /**
     * Kept index-aligned with the unit tabs: refreshUnit and getRecentFoodUnit read tab positions
     * from this list, so it must be rebuilt before the tabs are.
     */
    private List<Unit> units = new ArrayList<>();
    private String record_from;
    private String mCode;

    /**
     * -1 means no remembered amount; needHoldAmount uses this value only when it is above zero.
     */
    private float recentFoodUnitAmount = -1;
    private int recentFoodUnitId;
    /**
     * Returned by getRecentFoodUnit when no saved unit matches one of the current units, and
     * passed on to initUnitTab as the selected index.
     */
    public static final int NO_CACHE_INDEX = -1;

    public static AddDietFragment newInstance(String from_action, int timeType, String date, String code) {
        AddDietFragment fragment = new AddDietFragment();
        Bundle args = new Bundle();
        args.putInt("time_type", timeType);
        args.putString("date", date);
        args.putString("food_code", code);
        args.putString("record_from", from_action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the meal type from the current time field and dates the record today.
     */
    public static AddDietFragment newInstance(String from_action, String code) {
        return newInstance(from_action, DietSportUtils.getTimeTypeWithName(DateFormatUtils.getTimeFiled())
                , DateHelper.today(), code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments nothing is read or loaded, and the dialog keeps the base fragment's
        // default state.
        if (getArguments() != null) {
            timeType = getArguments().getInt("time_type");
            recordOn = getArguments().getString("date");
            mCode = getArguments().getString("food_code");
            record_from = getArguments().getString("record_from");

            initTitle();
            // Applying the cache first lets a previously seen food show at once; initUI ignores a
            // null cache entry.
            initUI(mCache.getAsJSONObject(String.format("food_detail_%1s", mCode)));
            getFoodShowWithLight(mCode);
        }
    }

    @Override
    protected void dietInfo() {
        super.dietInfo();
        MobclickAgent.onEvent(getActivity(), "tool_foodandsport_fooddetail");
        FoodRouterKt.toFoodDetailActivity(getActivity(), mCode, false);
    }

    @Override
    protected void confirm() {
        // Zero or negative amounts stop here with a toast and send no request.
        if (amount <= 0) {
            BHToastUtil.show("输入不能为0");
            return;
        }

        createEating(record_from);
    }

    @Override
    protected void refreshUnit(int pos) {
        // pos must be a valid tab index into units; with an empty list the current unit fields
        // stay as they were.
        if (!DataUtils.isEmpty(units)) {
            Unit unit = units.get(pos);
            currentUnitName = unit.unit_name;
            currentUnitEatWeight = unit.eat_weight;
            currentFoodUnitId = unit.food_unit_id;
            initRulerView();
        }
    }

    @Override
    protected void cancel() {
        super.cancel();
        MobclickAgent.onEvent(getActivity(), "tool_searchfood_canceladd");
    }

    @Override
    protected boolean needHoldAmount() {
        // Example: the last record of this food used unit id 7 with amount 2.5; selecting unit id
        // 7 sets amount to 2.5 and returns true, while any other unit returns false.
        if (currentFoodUnitId == recentFoodUnitId && recentFoodUnitAmount > 0) {
            amount = recentFoodUnitAmount;
            return true;
        } else {
            // 不需要记住用户最新修改的
            return false;
        }
    }

    private void getFoodShowWithLight(String code) {
        if (TextUtils.isEmpty(code)) return;
        FoodApi.getFoodShowWithLight(code, getActivity(), new FoodShowWithLightCallback
                (this, getActivity(), code));
    }

    private void foodShowWithLight(JSONObject response, String code) {
        initUI(response);
        // Cached only after the UI is drawn, so the next open of the same code renders without
        // waiting.
        mCache.put(String.format("food_detail_%1s", code), response);
    }

    private void initUI(JSONObject response) {
        // A removed fragment or a null response skips the parse, but the delete button below is
        // still hidden.
        if (isRemoved() || response == null) return;
        FoodWithAccurateCalory food = FastJsonUtils.fromJson(response, FoodWithAccurateCalory
                .class);
        if (food != null && isAdded()) {
            foodCalory = food.calory;
            // accurate_calory is per 100 g or ml, so 250 becomes 2.5 per single g or ml.
            caloryPer = food.accurate_calory / 100.0f;
            foodName = food.name;
            if (!TextUtil.isEmpty(food.thumb_image_url)) {
                foodImage = food.thumb_image_url;
            }
            // When both are set, large_image_name overrides thumb_image_url because it is assigned
            // second.
            if (!TextUtil.isEmpty(food.large_image_name)) {
                foodImage = food.large_image_name;
            }
            foodId = food.food_id;
            healthLight = food.health_light;
            is_liquid = food.is_liquid;

            refreshView();
            tvCaloryPer.setText(Math.round(food.accurate_calory) + "千卡/100" + FoodUtils.getUnit(is_liquid));
            // initUnitsWithFood must run before getRecentFoodUnit, which searches the freshly
            // filled units list.
            initUnitTab(initUnitsWithFood(food), getRecentFoodUnit(food));
        }
        tvDelete.setVisibility(View.GONE);
    }

    private List<TabModelInterface> initUnitsWithFood(FoodWithAccurateCalory food) {
        units.clear();
        // A food with no units gets one gram or millilitre unit with eat_weight "1.0", so the
        // ruler always has at least one tab.
        if (food.units == null || food.units.size() == 0) {
            Unit unit = new Unit();
            if (food.is_liquid) {
                unit.unit_name = "毫升";
            } else {
                unit.unit_name = "克";
            }
            unit.eat_weight = "1.0";
            units.add(unit);
        } else {
            units.addAll(food.units);
            for (int index = 0; index < units.size(); index++) {
                Unit unit = units.get(index);
                // For liquid foods, gram units are renamed to millilitres in place.
                if (unit != null && TextUtils.equals(unit.unit_name, "克")
                        && food.is_liquid) {
                    unit.unit_name = "毫升";
                }
            }
        }
        List<TabModelInterface> unitTabs = new ArrayList<TabModelInterface>();
        for (int index = 0; index < units.size(); index++) {
            Unit unit = units.get(index);
            unitTabs.add(new FoodTabUnit(unit));
        }
        return unitTabs;
    }

    private int getRecentFoodUnit(FoodWithAccurateCalory food) {
        // The recent unit is looked up by food_id, not by the food code.
        RecentFoodUnit recentFoodUnit = FoodUtils.getRecentFoodUnit(getActivity(), food.food_id);
        if (recentFoodUnit == null) return NO_CACHE_INDEX;

        for (int i = 0; i < units.size(); i++) {
            // The first unit whose food_unit_id equals the saved unit_id wins; only then are the
            // saved amount and id stored for needHoldAmount.
            if (units.get(i).food_unit_id == recentFoodUnit.unit_id) {
                recentFoodUnitAmount = recentFoodUnit.amount;
                recentFoodUnitId = recentFoodUnit.unit_id;
                return i;
            }
        }
        return NO_CACHE_INDEX;
    }

    /**
     * A single-item batch carrying the user's key.
     */
    private void createEating(final String record_from) {
        List<RecordFood> recordFoods = new ArrayList<>();
        recordFoods.add(new RecordFood(UserRepository.getUserKey(),
                foodName, timeType, recordOn,
                mCode, amount, currentFoodUnitId, currentUnitName, calory));
        SyncEatingData eatingData = new SyncEatingData();
        eatingData.record_from = record_from;
        eatingData.eatings = recordFoods;
        // The subscription is tied to the activity's lifetime; on failure HttpErrorConsumer
        // handles the error and the dialog stays open.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.batchCreateEatings(eatingData).subscribe(() -> {
            // 记录动画
            EventBus.getDefault().post(new AddFinishAnimEvent().setThumb_image_name(foodImage));

            MobclickAgent.onEvent(getActivity(), "finish_food_record");
            MobclickAgent.onEvent(getActivity(), "tool_recordOK");

            // Saving here makes getRecentFoodUnit preselect this unit and amount the next time
            // this food is opened.
            FoodUtils.saveRecentFoodUnit(getActivity(), foodId, amount, currentFoodUnitId);
            RefreshDietEvent refreshDietEvent = new RefreshDietEvent();
            refreshDietEvent.record_from = record_from;
            EventBus.getDefault().post(refreshDietEvent);
            if (changeListener != null) {
                changeListener.onFinish();
            }
            // Allowing state loss lets the dialog close even if the response arrives after the
            // activity saved its state.
            dismissAllowingStateLoss();
        }, new HttpErrorConsumer()), getActivity());
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep the fragment
     * alive; if it has been collected, the response is dropped and the cache is not refreshed.
     */
    private static class FoodShowWithLightCallback extends OkHttpCallback {
        WeakReference<AddDietFragment> weakReference;
        String code;

        FoodShowWithLightCallback(AddDietFragment fragment, Context context, String code) {
            weakReference = new WeakReference<>(fragment);
            this.code = code;
        }

        @Override
        public void ok(JSONObject response) {
            super.ok(response);
            final AddDietFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.foodShowWithLight(response, code);
            }
        }
    }
}
