/*
 * Dialog fragment for adding or editing a baby diet record that comes from a custom food, a custom
 * dish or an existing record. The factory methods pack the mode, the record and any custom item
 * into arguments, and onCreate unpacks them. onViewCreated then copies the record's name,
 * calories, unit and time into the base fragment's display fields before drawing. confirm picks
 * create or update from the mode, and deleteEating removes the record. Each path shows loading,
 * calls the server, closes the dialog on success and posts EventBus events that carry the changed
 * record or its position.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.app.tools.dietsport.ui.activity.CustomCookActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.CustomFoodActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.UploadStateActivity;
import com.veldatia.one.app.tools.food.FoodRouterKt;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.AddFinishAnimEvent;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.TimeTypeDietEvent;
import com.veldatia.one.model.UpdateCustomEatingBody;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.CustomCookItem;
import com.belnofen.common_library.model.other.CustomFood;
import com.belnofen.common_library.model.other.RecordFood;
import com.veldatia.one.model.SaveCustomFood;
import com.belnofen.common_library.net.OkHttpCallback;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AddBabyCustomDietFragment extends BaseBabyDietFragment {
    /**
     * Argument keys shared by the factories and onCreate; record_from travels under a literal key
     * instead of a constant.
     */
    public static final String KEY_INDEX = "index";
    public static final String KEY_RECORD_FOOD = "record_food";
    public static final String KEY_CUSTOM_FOOD = "custom_food";
    public static final String KEY_CUSTOM_COOK = "custom_COOK";
    public static final String KEY_CUSTOM_TYPE = "custom_type";
    public static final String KEY_SKIP_FLAG = "key_skip_flag";

    // 新增
    public static final int TYPE_ADD = 0;
    // 编辑
    public static final int TYPE_EDIT = 1;
    /**
     * List position of the record, set only by the index factory; otherwise getInt's default of 0
     * is read, and it is echoed back in update and delete events.
     */
    private int mIndex;
    private RecordFood mRecordFood;
    private CustomFood mCustomFood;
    private CustomCookItem mCustomCook;
    private String record_from;
    /**
     * Starts as TYPE_ADD but is overwritten in onCreate whenever arguments exist, with a missing
     * key also reading as 0, which is TYPE_ADD.
     */
    private int mType = TYPE_ADD;
    /**
     * Copy of the record's custom_id, used as the cache key when a created record's calories and
     * amount are stored.
     */
    private long customID = 0;
    /**
     * True only through the index factory; it hides the detail arrow and turns dietInfo into a
     * no-op.
     */
    private boolean skipFlag = false;

    /**
     * Factory for a record reached by list position; it sets the skip flag, so the detail link is
     * disabled.
     */
    public static AddBabyCustomDietFragment newInstance(String from_action, int type, int index, RecordFood recordFood) {
        AddBabyCustomDietFragment fragment = new AddBabyCustomDietFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOM_TYPE, type);
        args.putInt(KEY_INDEX, index);
        args.putParcelable(KEY_RECORD_FOOD, recordFood);
        // skip
        args.putBoolean(KEY_SKIP_FLAG, true);
        args.putString("record_from", from_action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory carrying a custom food so that dietInfo opens that food's custom page.
     */
    public static AddBabyCustomDietFragment newInstance(String from_action, int type, CustomFood food, RecordFood recordFood) {
        AddBabyCustomDietFragment fragment = new AddBabyCustomDietFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOM_TYPE, type);
        args.putParcelable(KEY_RECORD_FOOD, recordFood);
        args.putSerializable(KEY_CUSTOM_FOOD, food);
        args.putString("record_from", from_action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory with only the record; dietInfo then routes by the record's code or id.
     */
    public static AddBabyCustomDietFragment newInstance(String from_action, int type, RecordFood recordFood) {
        AddBabyCustomDietFragment fragment = new AddBabyCustomDietFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOM_TYPE, type);
        args.putParcelable(KEY_RECORD_FOOD, recordFood);
        args.putString("record_from", from_action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory carrying a custom dish so that dietInfo opens the dish page by its id.
     */
    public static AddBabyCustomDietFragment newInstance(String from_action, int type, CustomCookItem cook, RecordFood recordFood) {
        AddBabyCustomDietFragment fragment = new AddBabyCustomDietFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOM_TYPE, type);
        args.putParcelable(KEY_RECORD_FOOD, recordFood);
        args.putString("record_from", from_action);
        args.putSerializable(KEY_CUSTOM_COOK, cook);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that are absent fall back to Bundle defaults: 0 for ints, false for the flag and
        // null for objects.
        if (getArguments() != null) {
            mIndex = getArguments().getInt(KEY_INDEX);
            skipFlag = getArguments().getBoolean(KEY_SKIP_FLAG);
            mRecordFood = getArguments().getParcelable(KEY_RECORD_FOOD);
            mCustomFood = (CustomFood) getArguments().getSerializable(KEY_CUSTOM_FOOD);
            mCustomCook = (CustomCookItem) getArguments().getSerializable(KEY_CUSTOM_COOK);
            record_from = getArguments().getString("record_from");
            mType = getArguments().getInt(KEY_CUSTOM_TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a record nothing is drawn, and confirm also returns early, so the dialog stays
        // inert.
        if (mRecordFood == null) return;
        customID = mRecordFood.custom_id;
        // The record's current calories and amount are kept as service values before any user
        // change.
        mRecordFood.service_calory = mRecordFood.calory;
        mRecordFood.service_amount = mRecordFood.amount;

        foodName = mRecordFood.food_name;
        foodCalory = mRecordFood.calory;
        // Calories per unit of amount, derived from the stored totals; for example, 200 calories
        // over amount 100 gives 2. A zero amount yields 0, so there is no division by zero.
        caloryPer = mRecordFood.amount != 0 ? foodCalory / mRecordFood.amount : 0;
        healthLight = mRecordFood.health_light;
        foodImage = mRecordFood.thumb_img_url;
        currentUnitName = mRecordFood.unit_name;
        // Custom entries are measured in their own unit, so a single unit counts as weight 1.
        currentUnitEatWeight = "1";
        is_liquid = mRecordFood.is_liquid;
        recordOn = mRecordFood.record_on;
        timeType = mRecordFood.time_type;
        // Title and view are drawn only after every display field above has been set.
        initTitle();
        refreshView();

        if (mType == TYPE_EDIT) {
            String serviceText = String.valueOf(Math.round(mRecordFood.amount * caloryPer));
            String message = String.format(" 千卡/%1$s%2$s", mRecordFood.amount,
                    FoodUtils.getUnit(currentUnitName, false));
        } else {
            String serviceText = String.valueOf(Math.round(mRecordFood.service_calory));
            String message = String.format(" 千卡/%1$s%2$s", Math.round(mRecordFood.service_amount),
                    FoodUtils.getUnit(currentUnitName, false));
        }

        // Records opened by index cannot open a detail page, so the arrow hint is hidden.
        if (skipFlag) {
            mIvArrow.setVisibility(View.GONE);
        } else {
            mIvArrow.setVisibility(View.VISIBLE);
        }

        // Delete applies only to an existing record, so it is hidden in add mode.
        if (mType == TYPE_ADD) tvDelete.setVisibility(View.GONE);

        tvWeight.setVisibility(View.GONE);
        initRulerView();

        // Only a non-zero stored amount is passed to onValueRefresh.
        if (mRecordFood.amount != 0) {
            onValueRefresh(mRecordFood.amount);
        }
    }

    /**
     * Unit switching is ignored here; the unit stays the record's own unit name.
     */
    @Override
    protected void refreshUnit(int pos) {

    }

    /**
     * In edit mode this writes the record's amount into the shared amount field and returns true.
     * In add mode it returns false and leaves amount alone.
     */
    @Override
    protected boolean needHoldAmount() {
        if (mType == TYPE_ADD) {
            return false;
        } else {
            amount = mRecordFood.amount;
            return true;
        }
    }

    /**
     * Opens a page by priority: the custom food, then the custom dish by id, then food detail when
     * the record has a code, and otherwise the upload state page by record id. Nothing happens
     * when skipFlag is set or when none of these apply.
     */
    @Override
    protected void dietInfo() {
        if (skipFlag) return;

        if (mCustomFood != null) {
            CustomFoodActivity.start(getActivity(), mCustomFood);
        } else if (mCustomCook != null) {
            CustomCookActivity.comeOnBaby(getActivity(), mCustomCook.id);
        } else if (mRecordFood != null && !TextUtils.isEmpty(mRecordFood.code)) {
            FoodRouterKt.toFoodDetailActivity(getActivity(), mRecordFood.code, false);
        } else if (mRecordFood != null) {
            UploadStateActivity.comeOnBaby(getActivity(), mRecordFood.id);
        }
    }

    /**
     * Creates a baby eating record from the dialog's date, unit, amount and calories, plus the
     * record's name, custom type and custom id, sent with the baby's user key and token. On
     * success the dialog closes even if the response does not parse. A parsed record caches its
     * calories and amount under customID, then posts a DietEvent with edit type 1 and a
     * finish-animation event. The change listener is notified either way, and onFinish hides
     * loading.
     */
    private void createEating() {
        showLoading();
        RecordApi.createBabyEating(BabyCertificate.INSTANCE.getUserKey(),
                BabyCertificate.INSTANCE.getToken(),
                record_from, recordOn, currentUnitName, amount, mRecordFood.food_name, calory,
                timeType, mRecordFood.custom_type, mRecordFood.custom_id, getActivity(), new
                        OkHttpCallback() {
                            @Override
                            public void ok(JSONObject response) {
                                super.ok(response);
                                dismissAllowingStateLoss();

                                RecordFood recordFood = FastJsonUtils.fromJson(response, RecordFood.class);
                                if (recordFood != null) {
                                    // 缓存自定义cache
                                    UserRepository.setCustomFoodV2(customID, new SaveCustomFood(recordFood.calory, recordFood.amount));

                                    // refresh list
                                    EventBus.getDefault().post(new DietEvent()
                                            .setTimeType(recordFood.time_type)
                                            .setRecordFood(recordFood)
                                            .setEditType(1));

                                    // 记录动画
                                    EventBus.getDefault().post(new AddFinishAnimEvent().setThumb_image_name(foodImage));

                                }
                                if (changeListener != null) {
                                    changeListener.onFinish();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissLoading();
                            }
                        });
    }

    /**
     * Builds the update body. Unlike create, it uses the general user token from UserRepository
     * and a fixed record_from label. Name, custom type and custom id come from the original
     * record; date, unit, amount, calories and time come from the dialog state.
     */
    private UpdateCustomEatingBody paramsWithFoodRecord() {
        UpdateCustomEatingBody body = new UpdateCustomEatingBody();
        body.record_from = "修改食物";
        body.token = UserRepository.getToken();
        body.record_on = recordOn;
        body.unit_name = currentUnitName;
        body.amount = amount;
        body.custom_type = mRecordFood.custom_type;
        body.food_name = mRecordFood.food_name;
        body.custom_id = mRecordFood.custom_id;
        body.calory = calory;
        body.time_type = timeType;
        return body;
    }

    /**
     * Sends the update for the record's id with the baby credentials, and addToOwner ties the
     * subscription to this fragment. On success loading is hidden, the dialog closes, and
     * TimeTypeDietEvent carries the previous time type, the new record and the list index. An
     * error goes to HttpErrorConsumer and only hides loading, so the dialog stays open.
     */
    private void updateEating() {
        showLoading();
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.updateEating(mRecordFood.id,
                BabyCertificate.INSTANCE.getUserKey(),
                BabyCertificate.INSTANCE.getToken(),
                paramsWithFoodRecord()
                ).subscribe(new Consumer<RecordFood>() {
            @Override
            public void accept(RecordFood recordFood) throws Exception {
                dismissLoading();
                dismissAllowingStateLoss();

                if (recordFood != null) {
                    // refresh list
                    EventBus.getDefault().post(new TimeTypeDietEvent()
                            .setBeforeTimeType(mRecordFood.time_type)
                            .setRecordFood(recordFood)
                            .setIndex(mIndex));
                }
            }
        }, new HttpErrorConsumer() {
            @Override
            public void accept(@NotNull Throwable throwable) {
                super.accept(throwable);
                dismissLoading();
            }
        }), this);
    }

    /**
     * Deletes by record id. On success the dialog closes and a DietEvent with edit type 3 carries
     * the time type and list index; onFinish hides loading.
     */
    @Override
    protected void deleteEating() {
        showLoading();
        RecordApi.deleteBabyEating(mRecordFood.id, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                dismissAllowingStateLoss();
                if (mRecordFood != null) {
                    // refresh list
                    EventBus.getDefault().post(new DietEvent().setTimeType(mRecordFood.time_type)
                            .setIndex(mIndex)
                            .setEditType(3));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Checks run in order: no record means no action, a non-positive amount shows a toast and
     * stops, and otherwise the mode picks create or update.
     */
    @Override
    protected void confirm() {
        if (mRecordFood == null) return;

        if (amount <= 0) {
            BHToastUtil.show("输入不能为0");
            return;
        }

        if (mType == TYPE_ADD) {
            createEating();
        } else {
            updateEating();
        }
    }
}
