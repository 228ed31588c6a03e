/*
 * A dialog fragment that either copies a diet package into the user's meal record or edits or
 * deletes an existing record. The newInstance methods pack the mode, the record and its source
 * into arguments, and onCreate reads them back into fields. onViewCreated then copies the record
 * into the base-class fields that drive the views and the ruler. confirm() sends the chosen amount
 * to the create or update request depending on the mode. Each successful request closes the dialog
 * and reports the change to other screens through EventBus events.
 */
package com.veldatia.one.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.core.http.ErrorHandlerKt;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.app.home.ui.activity.diet.DietPackageDetailActivity;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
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

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AddDietMealsFragment extends BaseDietFragment {

    public static final String KEY_INDEX = "index";
    public static final String KEY_RECORD_FOOD = "record_food";
    public static final String KEY_CUSTOM_TYPE = "custom_type";

    /**
     * Mode values stored under KEY_CUSTOM_TYPE; any value other than TYPE_ADD is handled as an
     * edit.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    /**
     * onCreate overwrites this with getInt, which yields 0 (TYPE_ADD) when the argument is absent.
     */
    private int mType = TYPE_ADD;

    /**
     * Position of the record, passed back in update and delete events; it stays 0 when the
     * three-argument newInstance was used.
     */
    private int mIndex;
    private RecordFood mRecordFood;
    /**
     * Source tag handed to DietPackageDetailActivity when the diet image or row is tapped.
     */
    private final String ADD_DIET_MEAL_PAGE_FROM = "add_diet_meal";
    private String record_from;

    /**
     * Overload without an index, used when no list position needs to be reported back; a null
     * record is stored as is and stores an empty food code.
     */
    public static AddDietMealsFragment newInstance(String record_from, int mType, RecordFood record) {
        AddDietMealsFragment fragment = new AddDietMealsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOM_TYPE, mType);
        args.putString("food_code", record != null ? record.code : "");
        args.putParcelable(KEY_RECORD_FOOD, record);
        args.putString("record_from", record_from);
        fragment.setArguments(args);
        return fragment;
    }

    public static AddDietMealsFragment newInstance(String record_from, int mType, int mIndex, RecordFood record) {
        AddDietMealsFragment fragment = new AddDietMealsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOM_TYPE, mType);
        args.putInt(KEY_INDEX, mIndex);
        args.putString("food_code", record != null ? record.code : "");
        args.putParcelable(KEY_RECORD_FOOD, record);
        args.putString("record_from", record_from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIndex = arguments.getInt(KEY_INDEX);
            mRecordFood = getArguments().getParcelable(KEY_RECORD_FOOD);
            mType = arguments.getInt(KEY_CUSTOM_TYPE);
            record_from = getArguments().getString("record_from");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a record, no fields or listeners are set up here, and confirm() also returns
        // early.
        if (mRecordFood == null) {
            return;
        }

        foodName = mRecordFood.food_name;
        foodCalory = mRecordFood.calory;
        // Calories per unit, e.g. calory 300 over amount 2 gives 150, shown below as rounded kcal
        // per one unit.
        caloryPer = foodCalory / mRecordFood.amount;
        healthLight = mRecordFood.health_light;
        foodImage = mRecordFood.thumb_img_url;
        currentUnitName = mRecordFood.unit_name;
        currentUnitEatWeight = "1";
        is_liquid = mRecordFood.is_liquid;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DietPackageDetailActivity.start(v.getContext(), mRecordFood.id, ADD_DIET_MEAL_PAGE_FROM, new Intent());
            }
        };
        ivDiet.setOnClickListener(onClickListener);
        llDiet.setOnClickListener(onClickListener);

        recordOn = mRecordFood.record_on;
        timeType = mRecordFood.time_type;
        initTitle();
        refreshView();

        // Rounds to the nearest integer, so 150.4 per unit with unit name X shows "150千卡/1X".
        tvCaloryPer.setText(Math.round(caloryPer) + "千卡/1" + currentUnitName);
        ivCaloryStatus.setVisibility(View.GONE);
        // The delete button is shown only in edit mode.
        if (mType == TYPE_ADD) {
            tvDelete.setVisibility(View.GONE);
        }
        tvWeight.setVisibility(View.GONE);
        mIvArrow.setVisibility(View.VISIBLE);
        initRulerView();
    }

    /**
     * In edit mode the record's saved amount is loaded into the base field before returning true,
     * so the editor starts from the existing quantity; add mode returns false without touching
     * amount.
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
     * Overridden without calling super, so a ruler change does not run any base-class unit refresh
     * for this fragment.
     */
    @Override
    protected void refreshUnit(int amount) {
    }

    /**
     * On success this hides loading, closes the dialog, and posts ConstEvent flag 1 and the
     * finish-animation event with the thumbnail. It then notifies changeListener if one is set. On
     * failure only the loading is hidden and the error is passed to handleError, so the dialog
     * stays open.
     */
    private void createEating() {
        showLoading();
        // An empty or null source is replaced with the fixed "未知" tag before the request is sent.
        if (TextUtils.isEmpty(record_from)){record_from="未知";}
        // The subscription is registered with this fragment through addToOwner.
        RxJavaExtKt.addToOwner(DietPackageRepository.INSTANCE.postCopyToDietRecord(mRecordFood.id, recordOn, timeType, amount, record_from)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissLoading();
                        dismissAllowingStateLoss();
                        EventBus.getDefault().post(new ConstEvent().setFlag(1));
                        EventBus.getDefault().post(new AddFinishAnimEvent().setThumb_image_name(foodImage));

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
     * Mixes the values chosen in this dialog (date, meal time, unit, amount) with the name,
     * calories and custom type and id of the original record. The source tag is always the fixed
     * "修改食物".
     */
    private UpdateCustomEatingBody paramsWithFoodRecord() {
        UpdateCustomEatingBody bodyModel = new UpdateCustomEatingBody();
        bodyModel.record_from = "修改食物";
        bodyModel.token = UserRepository.getToken();
        bodyModel.record_on = recordOn;
        bodyModel.unit_name = currentUnitName;
        bodyModel.amount = amount;
        bodyModel.food_name = mRecordFood.food_name;
        bodyModel.calory = mRecordFood.calory;
        bodyModel.time_type = timeType;
        bodyModel.custom_type = mRecordFood.custom_type;
        bodyModel.custom_id = mRecordFood.custom_id;
        return bodyModel;
    }

    /**
     * Sends the record id with the rebuilt body. A non-null response produces a TimeTypeDietEvent
     * carrying the meal time before editing, the returned record and the index. A null response
     * just closes the dialog.
     */
    private void updateEating() {
        showLoading();

        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.updateEating(mRecordFood.id, paramsWithFoodRecord())
                .subscribe(new Consumer<RecordFood>() {
                    @Override
                    public void accept(RecordFood recordFood) throws Exception {
                        dismissLoading();
                        dismissAllowingStateLoss();

                        if (recordFood != null) {
                            EventBus.getDefault().post(new TimeTypeDietEvent()
                                    .setBeforeTimeType(mRecordFood.time_type)
                                    .setRecordFood(recordFood)
                                    .setIndex(mIndex));
                        }
                    }
                }, new HttpErrorConsumer() {
                    @Override
                    public void accept(@NotNull Throwable throwable) {
                        // The base consumer handles the error first; the dialog is left open so
                        // the user can retry.
                        super.accept(throwable);

                        dismissLoading();
                    }
                }), this);
    }

    @Override
    protected void deleteEating() {
        showLoading();
        // Loading is hidden in onFinish rather than in ok. The DietEvent with edit type 3 carries
        // the original meal time and the index of the removed record.
        RecordApi.deleteEating(mRecordFood.id, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                dismissAllowingStateLoss();
                if (mRecordFood != null) {
                    EventBus.getDefault().post(new DietEvent()
                            .setTimeType(mRecordFood.time_type)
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

    @Override
    protected void confirm() {
        // The null check runs before the amount check, so with no record nothing happens and no
        // toast is shown.
        if (mRecordFood == null) {
            return;
        }
        // Zero or negative amounts are rejected with the "输入不能为0" toast and no request is sent.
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

    /**
     * Only records a statistics command; the time-change behaviour itself comes from the base
     * class.
     */
    @Override
    protected void clickChangeTime() {
        DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ChangeTimeV1);
    }

    /**
     * Same as clickChangeTime, but for the second version of the time picker.
     */
    @Override
    protected void changeTimeV2() {
        DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ChangeTimeV2);
    }
}
