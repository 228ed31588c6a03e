/*
 * Adds or edits one baby diet record inside a dialog built on BaseBabyDietFragment. newInstance
 * packs four things into the arguments: the source label, the add or edit mode, an optional list
 * index and the RecordFood. onCreate unpacks them, and onViewCreated copies the record into
 * inherited fields before the title, view and ruler are set up. confirm checks the amount, then
 * either creates a record through DietPackageRepository or updates one through RecordRepository,
 * and deleteEating removes it through RecordApi. Each success closes the dialog and posts EventBus
 * events carrying the result.
 */
package com.veldatia.one.app.tools.baby.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.ErrorHandlerKt;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.app.home.ui.activity.diet.DietPackageDetailActivity;
import com.veldatia.one.app.tools.baby.bean.BabyCertificate;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.AddFinishAnimEvent;
import com.veldatia.one.event.ConstEvent;
import com.veldatia.one.event.DietEvent;
import com.veldatia.one.event.TimeTypeDietEvent;
import com.veldatia.one.model.UpdateCustomEatingBody;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.RecordFood;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The fields below are set once in onCreate; amount, recordOn, timeType and the unit fields are
 * edited here but are not declared in this class.
 */
public class AddBabyDietMealsFragment extends BaseBabyDietFragment {

    public static final String KEY_RECORD_FOOD = "record_food";
    /**
     * These are the values passed as customType. mType is only ever compared with TYPE_ADD, so any
     * other value behaves as an edit.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    public static final String KEY_CUSTOM_TYPE = "custom_type";
    public static final String KEY_INDEX = "index";
    private int mType = TYPE_ADD;
    private String record_from;
    private int mIndex;
    private RecordFood mRecordFood;
    /**
     * Source tag passed to DietPackageDetailActivity when the food image is tapped.
     */
    private final String ADD_DIET_MEAL_PAGE_FROM = "add_diet_meal";

    /**
     * The index is sent back as mIndex in the events posted after an update or a delete.
     */
    public static AddBabyDietMealsFragment newInstance(String from, int customType, int index,
            RecordFood recordFood) {
        AddBabyDietMealsFragment addDietMealsFragment = new AddBabyDietMealsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOM_TYPE, customType);
        bundle.putInt(KEY_INDEX, index);
        bundle.putParcelable(KEY_RECORD_FOOD, recordFood);
        bundle.putString("record_from", from);
        addDietMealsFragment.setArguments(bundle);
        return addDietMealsFragment;
    }

    /**
     * Same as above but without the index, so onCreate reads mIndex as 0 because the key is
     * absent.
     */
    public static AddBabyDietMealsFragment newInstance(String from, int customType,
            RecordFood recordFood) {
        AddBabyDietMealsFragment addDietMealsFragment = new AddBabyDietMealsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOM_TYPE, customType);
        bundle.putParcelable(KEY_RECORD_FOOD, recordFood);
        bundle.putString("record_from", from);
        addDietMealsFragment.setArguments(bundle);
        return addDietMealsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default: mType stays TYPE_ADD and mRecordFood
        // stays null, which makes both onViewCreated and confirm return early.
        if (getArguments() != null) {
            mIndex = getArguments().getInt(KEY_INDEX);
            mRecordFood = getArguments().getParcelable(KEY_RECORD_FOOD);
            mType = getArguments().getInt(KEY_CUSTOM_TYPE);
            record_from = getArguments().getString("record_from");

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is filled in or wired without a record; confirm makes the same check.
        if (mRecordFood == null) {
            return;
        }
        // These inherited fields are assigned first so they are in place when initTitle,
        // refreshView and initRulerView run below.
        foodName = mRecordFood.food_name;
        foodCalory = mRecordFood.calory;
        // Calories per unit of amount; for example, calory 200 over amount 100 gives 2.
        caloryPer = mRecordFood.calory / mRecordFood.amount;
        healthLight = mRecordFood.health_light;
        foodImage = mRecordFood.thumb_img_url;
        currentUnitName = mRecordFood.unit_name;
        currentUnitEatWeight = "1";
        is_liquid = mRecordFood.is_liquid;
        // Tapping the food image opens the package detail page for this record's id, and the
        // tracking call follows the navigation.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DietPackageDetailActivity.start(v.getContext(), mRecordFood.id,
                        ADD_DIET_MEAL_PAGE_FROM, new Intent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        ivDiet.setOnClickListener(onClickListener);
        recordOn = mRecordFood.record_on;
        timeType = mRecordFood.time_type;
        initTitle();
        refreshView();
        // Delete stays visible only in edit mode.
        if (mType == TYPE_ADD) {
            tvDelete.setVisibility(View.GONE);
        }
        // The weight label is hidden and the arrow shown in both modes.
        tvWeight.setVisibility(View.GONE);
        mIvArrow.setVisibility(View.VISIBLE);
        initRulerView();
    }

    @Override
    protected void refreshUnit(int unitIndex) {

    }

    /**
     * In edit mode this copies the stored amount into the inherited amount and returns true. In
     * add mode it leaves amount as it is and returns false.
     */
    @Override
    protected boolean needHoldAmount() {
        if (mType == TYPE_ADD) {
            return false;
        }
        amount = mRecordFood.amount;
        return true;
    }

    /**
     * Copies the package food into the diet record for recordOn and timeType with the chosen
     * amount, using the user key and token from BabyCertificate.
     */
    private void createEating() {
        showLoading();
        // A missing source label is replaced with a fixed label, and the field keeps that label
        // for later calls.
        if (TextUtils.isEmpty(record_from)) {
            record_from = "未知";
        }
        RxJavaExtKt.addToOwner(DietPackageRepository.INSTANCE
                .postCopyToDietRecord(mRecordFood.id, BabyCertificate.INSTANCE.getUserKey(),
                        BabyCertificate.INSTANCE.getToken(), recordOn, timeType,
                        amount, record_from)
                .subscribe(new Action() {
                    // On success the loading view and the dialog close; dismissAllowingStateLoss
                    // does not throw after state is saved. Then the refresh flag and the finish
                    // animation with foodImage are posted, and changeListener is notified if one
                    // is set.
                    @Override
                    public void run() throws Exception {
                        dismissLoading();
                        dismissAllowingStateLoss();
                        EventBus.getDefault().post(new ConstEvent().setFlag(1));
                        EventBus.getDefault().post(
                                new AddFinishAnimEvent().setThumb_image_name(foodImage));
                        if (changeListener != null) {
                            changeListener.onFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        ErrorHandlerKt.handleError(throwable);
                    }
                }), this);

    }

    /**
     * Builds the body from the values being edited (recordOn, unit name, amount, timeType) and
     * copies the name, calories, custom type and custom id from the record unchanged. The token
     * here comes from UserRepository, not from BabyCertificate.
     */
    private UpdateCustomEatingBody paramsWithFoodRecord() {
        UpdateCustomEatingBody customEatingBody = new UpdateCustomEatingBody();
        customEatingBody.record_from = "修改食物";
        customEatingBody.token = UserRepository.getToken();
        customEatingBody.record_on = recordOn;
        customEatingBody.unit_name = currentUnitName;
        customEatingBody.amount = amount;
        customEatingBody.food_name = mRecordFood.food_name;
        customEatingBody.calory = mRecordFood.calory;
        customEatingBody.time_type = timeType;
        customEatingBody.custom_type = mRecordFood.custom_type;
        customEatingBody.custom_id = mRecordFood.custom_id;
        return customEatingBody;
    }


    /**
     * Sends the edited values for mRecordFood.id; the subscription is registered with this
     * fragment through addToOwner.
     */
    private void updateEating() {
        showLoading();
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.updateEating(mRecordFood.id,
                paramsWithFoodRecord())
                .subscribe(new Consumer<RecordFood>() {
                    @Override
                    public void accept(RecordFood recordFood) throws Exception {
                        dismissLoading();
                        dismissAllowingStateLoss();
                        // A null result closes the dialog without posting anything. mRecordFood
                        // still holds the time type from before the edit, because edits go to the
                        // inherited timeType; it is posted as the before value along with the
                        // returned record and mIndex.
                        if (recordFood != null) {
                            EventBus.getDefault()
                                    .post(new TimeTypeDietEvent().setBeforeTimeType(
                                            mRecordFood.time_type).setRecordFood(recordFood)
                                            .setIndex(mIndex));
                        }

                    }
                }, new HttpErrorConsumer() {
                    // The base consumer handles the error first, then the loading view is closed
                    // and the dialog stays open.
                    @Override
                    public void accept(@NotNull Throwable throwable) {
                        super.accept(throwable);
                        dismissLoading();
                    }
                }), this);
    }

    /**
     * Deletes by record id through the callback API. The dialog closes in ok, while the loading
     * view is dismissed in onFinish.
     */
    @Override
    protected void deleteEating() {
        showLoading();
        RecordApi.deleteEating(mRecordFood.id, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject responseBody) {
                super.ok(responseBody);
                dismissAllowingStateLoss();
                // The DietEvent carries edit type 3 together with the record's time type and
                // mIndex.
                if (mRecordFood != null) {
                    EventBus.getDefault().post(
                            new DietEvent().setTimeType(mRecordFood.time_type).setIndex(mIndex)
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
     * The checks run in order: no record returns silently, a zero or negative amount shows a toast
     * and stops, and otherwise the mode picks create or update. For example, amount 0 in edit mode
     * only shows the toast.
     */
    @Override
    protected void confirm() {
        if (mRecordFood == null) {
            return;
        }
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
