/*
 * Edits or deletes one existing baby food record in a dialog. The record and the list position
 * arrive as fragment arguments. onCreate seeds the base class's shared fields (name, calorie,
 * image, meal time) from the record. onViewCreated first applies any cached food detail, then
 * requests fresh detail from the network; each result rebuilds the unit tabs, and picking a tab
 * feeds the unit fields that the update body reads. Confirming sends the update and posts a
 * DietEvent, or a TimeTypeDietEvent if the meal time changed. Deleting posts a DietEvent without a
 * record so listeners can drop the row at mIndex.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.TimeTypeDietEvent;
import com.veldatia.one.model.UpdateEatingBody;
import com.veldatia.one.widgets.tablayout.FoodTabUnit;
import com.booheee.view.keyboard.Unit;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.FoodWithAccurateCalory;
import com.belnofen.common_library.model.other.RecordFood;
import com.veldatia.one.widgets.tablayout.TabModelInterface;
import com.belnofen.common_library.net.OkHttpCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EditBabyDietFragment extends BaseBabyDietFragment {
    public static final  String                KEY_RECORD_FOOD = "key_record_food";
    public static final  String                KEY_INDEX       = "key_INDEX";
    /**
     * Record being edited, read from the arguments; most methods read it without a null check once
     * onViewCreated has passed its guard.
     */
    private              RecordFood            mRecordFood;
    private              String record_from;
    /**
     * Unit choices for the food, in tab order; refreshUnit indexes into it by tab position.
     */
    private              List<Unit>            units = new ArrayList<>();
    private              int                   mIndex;
    /**
     * Meal time the dialog was opened with; updateEating compares it with timeType to pick which
     * event to post.
     */
    private              int                   originalTimeType;
    /**
     * Unit the record was saved in; needHoldAmount compares against it to decide whether the
     * stored amount still applies.
     */
    private              String                originalUnitName;

    public static EditBabyDietFragment newInstance(String recordFrom, int timeType, int index, RecordFood recordFood) {
        EditBabyDietFragment fragment = new EditBabyDietFragment();
        Bundle args = new Bundle();
        args.putInt("time_type", timeType);
        args.putParcelable(KEY_RECORD_FOOD, recordFood);
        args.putInt(KEY_INDEX, index);
        args.putString("record_from", recordFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            timeType = getArguments().getInt("time_type");
            // Kept apart from timeType because timeType is overwritten below with the record's own
            // time_type and may change before saving.
            originalTimeType = getArguments().getInt("time_type");
            mRecordFood = getArguments().getParcelable(KEY_RECORD_FOOD);
            mIndex = getArguments().getInt(KEY_INDEX);
            record_from = getArguments().getString("record_from");
            isEditTime = true;
            foodName = mRecordFood.food_name;
            foodCalory = mRecordFood.calory;
            // Per-unit calorie is the record's total calorie divided by 100 until initUI replaces
            // it with the food's accurate_calory over 100.
            caloryPer = foodCalory / 100;
            healthLight = mRecordFood.health_light;
            foodImage = mRecordFood.thumb_img_url;
            originalUnitName = mRecordFood.unit_name;
            recordOn = mRecordFood.record_on;
            timeType = mRecordFood.time_type;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a record there is nothing to show, so no request is made and the view stays
        // unfilled.
        if (mRecordFood == null) {
            return;
        }
        refreshView();
        initTitle();
        // The cache key is the food code after a fixed prefix, e.g. code "abc" reads
        // "food_detail_abc"; cached detail fills the UI at once and the network reply below
        // overwrites it.
        JSONObject mCacheObject = mCache.getAsJSONObject(String.format("food_detail_%1s", mRecordFood.code));
        initUI(mCacheObject);
        getFoodShowWithLight(mRecordFood.code);
        // Loading is dismissed in the request's onFinish.
        showLoading();
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.ic_arrow_down_grey);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first or the arrow would not show.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, selectedDrawable, null);

    }

    /**
     * Applies one food-detail JSON, from cache or network, to the shared fields and rebuilds the
     * unit tabs. It can run twice per open, so every step overwrites rather than appends.
     */
    private void initUI(JSONObject json) {
        FoodWithAccurateCalory food = FastJsonUtils.fromJson(json, FoodWithAccurateCalory.class);
        // Returns if the JSON does not parse to a food, or if the fragment is no longer attached
        // when the network reply arrives, since refreshView and the tabs need the view.
        if (food == null || !isAdded()) {
            return;
        }
        foodCalory = food.calory;
        caloryPer = food.accurate_calory / 100;
        foodName = food.name;
        // Keeps the record's thumbnail when the detail has no image name.
        if (!TextUtils.isEmpty(food.thumb_image_name)) {
            foodImage = food.thumb_image_name;
        }
        foodId = food.food_id;
        healthLight = food.health_light;
        is_liquid = food.is_liquid;
        refreshView();
        mIvArrow.setVisibility(View.VISIBLE);
        List<TabModelInterface> tabs = initUnitsWithFood(food);
        // Preselects the tab whose name matches the record's saved unit.
        initUnitTab(tabs, getCurrentUnit());
    }

    protected List<TabModelInterface> initUnitsWithFood(FoodWithAccurateCalory food) {
        // Cleared first so the second initUI call does not duplicate the tabs.
        units.clear();
        // A food with no units gets one default unit of weight "1.0", labelled milliliters for
        // liquids and grams otherwise.
        if (food.units == null || food.units.size() == 0) {
            Unit defaultUnit = new Unit();
            if(food.is_liquid){
                defaultUnit.unit_name = "毫升";
            } else {
                defaultUnit.unit_name = "克";
            }
            defaultUnit.eat_weight = "1.0";
            units.add(defaultUnit);
        } else {
            // Copies references, so renaming a unit below also renames the same Unit object inside
            // food.units.
            units.addAll(food.units);
            //液体食物把“克”显示为“毫升”
            for (int i = 0; i < units.size(); i++) {
                Unit u =  units.get(i);
                if(u != null){
                    if(TextUtils.equals(u.unit_name, "克") && food.is_liquid){
                        u.unit_name = "毫升";
                    }
                }
            }
        }

        List<TabModelInterface> tabs = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            tabs.add(new FoodTabUnit(unit));
        }
        return tabs;
    }

    /**
     * Returns the index of the first unit whose name equals the record's saved unit name, or -1
     * when none matches; that value goes straight to initUnitTab.
     */
    private int getCurrentUnit() {
        for (int i = 0; i < units.size(); i++) {
            if (TextUtils.equals(mRecordFood.unit_name, units.get(i).unit_name)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void confirm() {
        // A zero or negative amount only shows a toast saying the input cannot be 0, and no
        // request is sent.
        if (amount <= 0) {
            BHToastUtil.show("输入不能为0");
            return;
        }
        updateEating();
    }

    @Override
    protected boolean needHoldAmount() {
        // When the user is back on the unit the record was saved in, the saved amount is restored
        // and true is returned. Any other unit returns false and leaves amount to the base class.
        if (TextUtils.equals(currentUnitName, originalUnitName)) {
            amount = mRecordFood.amount;
            return true;
        }
        return false;
    }

    @Override
    protected void refreshUnit(int position) {
        // position must be a valid index into units; with no units nothing changes.
        if (!DataUtils.isEmpty(units)) {
            Unit unit = units.get(position);
            currentUnitName = unit.unit_name;
            currentUnitEatWeight = unit.eat_weight;
            // These three fields are what paramsWithFoodRecord sends as the unit, so the ruler is
            // rebuilt only after they are set.
            currentFoodUnitId = unit.food_unit_id;

            initRulerView();
        }
    }


    private void getFoodShowWithLight(String code) {

        // An empty code skips the request.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        FoodApi.getFoodShowWithLight(code, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                initUI(json);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    protected void dietInfo() {
        // Guard matches onViewCreated: without a record there is no code to open.
        if (mRecordFood == null) {
            return;
        }
        super.dietInfo();
        MobclickAgent.onEvent(getActivity(), "tool_foodandsport_fooddetail");
        FoodRouterKt.toFoodDetailActivity(getActivity(), mRecordFood.code, false);
    }

    private void updateEating() {
        showLoading();
        // The request is authenticated with the baby certificate's user key and token, while the
        // body carries the account token from paramsWithFoodRecord. The subscription is registered
        // with this fragment as owner.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.updateEating(mRecordFood.id,
                BabyCertificate.INSTANCE.getUserKey(), BabyCertificate.INSTANCE.getToken(), paramsWithFoodRecord())
                .subscribe(recordFood -> {
                    EditBabyDietFragment.this.dismissLoading();
                    // State-loss dismissal lets the reply close the dialog even after the host has
                    // saved its state.
                    EditBabyDietFragment.this.dismissAllowingStateLoss();
                    if (recordFood != null) {
                        // Same meal time: listeners update the row at mIndex in place with edit
                        // type 2. Changed meal time: TimeTypeDietEvent carries the old meal time
                        // so the row can be moved.
                        if (originalTimeType == timeType) {
                            EventBus.getDefault().post(new DietEvent().setTimeType(timeType).setRecordFood(recordFood).setIndex(mIndex).setEditType(2));
                        } else {
                            EventBus.getDefault().post(new TimeTypeDietEvent().setBeforeTimeType(originalTimeType).setRecordFood(recordFood).setIndex(mIndex));
                        }
                    }
                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull Throwable e) {
                        super.accept(e);
                        // The error consumer's base handling runs first; the dialog stays open so
                        // the user can retry.
                        EditBabyDietFragment.this.dismissLoading();
                    }
                }), this);

    }


    @Override
    protected void deleteEating() {
        showLoading();
        RecordApi.deleteBabyEating(mRecordFood.id, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                EditBabyDietFragment.this.dismissAllowingStateLoss();
                if (mRecordFood != null) {
                    // Edit type 3 with index and meal time but no record food identifies which row
                    // to remove.
                    EventBus.getDefault().post(new DietEvent().setTimeType(timeType).setIndex(mIndex).setEditType(3));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                EditBabyDietFragment.this.dismissLoading();
            }
        });
    }

    /**
     * Unit, amount, meal time and record date come from the current selection, while code, name
     * and calorie come from the stored record unchanged.
     */
    private UpdateEatingBody paramsWithFoodRecord() {
        UpdateEatingBody updateEatBody = new UpdateEatingBody();
        updateEatBody.record_from = record_from;
        updateEatBody.token = UserRepository.getToken();
        updateEatBody.record_on = recordOn;
        updateEatBody.unit_name = currentUnitName;
        updateEatBody.amount = amount;
        updateEatBody.code = mRecordFood.code;
        updateEatBody.food_name = mRecordFood.food_name;
        updateEatBody.food_unit_id = currentFoodUnitId;
        updateEatBody.calory = mRecordFood.calory;
        updateEatBody.time_type = timeType;
        return updateEatBody;
    }
}
