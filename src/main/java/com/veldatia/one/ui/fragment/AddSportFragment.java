/*
 * Reuses its base class's entry dialog for sports. onCreate reads the type, the index, the sport
 * as JSON text and its source from the arguments. onViewCreated fills the base fields with the
 * sport's name, image, unit and calories per minute, hides the food-only views and sets up the
 * minute keyboard. confirm creates or updates the record through the repository, and deleteEating
 * removes it through the api. Each success posts a SportEvent whose edit type is 1 for added, 2
 * for changed or 3 for deleted.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.FormulaUtils;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.SportEvent;
import com.veldatia.one.model.SyncSportData;
import com.veldatia.one.model.UpdateActivityBody;
import com.veldatia.one.utils.FastJsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Bottom dialog for adding a catalogue sport to the day's record (TYPE_ADD) or changing or
 * deleting a recorded one (TYPE_EDIT, the record at index of the day's list). The amount is in
 * minutes; the calories come from the sport's METs and the user's latest weight, or for a record
 * without METs from its own calories per minute.
 */
public class AddSportFragment extends BaseDietFragment {

    /**
     * Argument keys. The source is stored under its own literal key, "record_from".
     */
    public static final String KEY_INDEX = "index";
    public static final String KEY_RECORD_SPORT = "record_sport";
    public static final String KEY_TYPE = "type";

    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    /** Start value and upper bound of the keyboard, in minutes. */
    static final float DEFAULT_MINUTES = 30;
    static final float MAX_MINUTES = 1440;

    /**
     * Stays TYPE_ADD when no arguments are given.
     */
    private int mType = TYPE_ADD;
    /**
     * Position of the record in the day's list, passed back in the update and delete events. It is
     * 0 when the three-argument newInstance is used.
     */
    protected int mIndex;
    /**
     * Parsed from JSON in onCreate, so it is not the object handed to newInstance. A null value
     * stops onViewCreated, confirm and deleteEating.
     */
    protected RecordSport mRecordSport;
    protected String record_from;

    public static AddSportFragment newInstance(String from_action, int type, RecordSport recordSport) {
        return newInstance(from_action, type, 0, recordSport);
    }

    public static AddSportFragment newInstance(String from_action, int type, int index, RecordSport recordSport) {
        AddSportFragment fragment = new AddSportFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_INDEX, index);
        // Stored as JSON text and parsed back in onCreate.
        args.putString(KEY_RECORD_SPORT, FastJsonUtils.toJson(recordSport));
        args.putString("record_from", from_action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sport record has a date but no meal, so the title opens no picker.
        isEditTime = false;
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_TYPE);
            mIndex = getArguments().getInt(KEY_INDEX);
            mRecordSport = FastJsonUtils.fromJson(getArguments().getString(KEY_RECORD_SPORT), RecordSport.class);
            record_from = getArguments().getString("record_from");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecordSport == null) {
            // Without a sport, the base views keep their defaults and no keyboard is set up.
            return;
        }
        foodName = mRecordSport.activity_name;
        foodImage = mRecordSport.thumb_img_url;
        // The unit falls back to minutes when the sport has none.
        currentUnitName = TextUtils.isEmpty(mRecordSport.unit_name) ? "分钟" : mRecordSport.unit_name;
        currentUnitEatWeight = "1";
        recordOn = mRecordSport.record_on;
        timeType = 0;
        // Needs the user's latest weight for sports with METs.
        caloryPer = caloryPerMinute(mRecordSport, UserRepository.getUser().latest_weight);
        initTitle();
        refreshView();
        // The rate is shown per 60 units. For example, 5 kcal per minute shows 300 per 60 minutes.
        tvCaloryPer.setText(Math.round(caloryPer * 60) + "千卡/60" + currentUnitName);
        ivCaloryStatus.setVisibility(View.GONE);
        tvWeight.setVisibility(View.GONE);
        tvEstimate.setVisibility(View.GONE);
        dietUnitTab.setVisibility(View.GONE);
        mIvArrow.setVisibility(View.GONE);
        // A new sport has nothing to delete.
        if (mType == TYPE_ADD) {
            tvDelete.setVisibility(View.GONE);
        }
        initRulerView();
    }

    /**
     * kcal per minute: METs × weight (kg) per hour over 60; a record without METs keeps its own
     * calories per minute; nothing to go by gives 0.
     */
    static float caloryPerMinute(RecordSport sport, float weight) {
        // The METs path applies whenever METs are above 0, even for a record that has its own
        // calories.
        if (sport.mets > 0) {
            return FormulaUtils.calcCalorie(sport.mets, weight) / 60f;
        }
        if (sport.duration > 0) {
            // The duration check keeps this from dividing by zero. For example, 120 kcal over 30
            // minutes gives 4 per minute.
            return sport.calory / sport.duration;
        }
        return 0;
    }

    @Override
    protected void initRulerView() {
        // needHoldAmount sets amount itself when it returns true, so amount ends up as the
        // record's minutes or 30.
        if (!needHoldAmount()) {
            amount = DEFAULT_MINUTES;
        }
        // Starts at amount, with MAX_MINUTES as the upper bound.
        keyboard.init(amount, 1, MAX_MINUTES);
        onValueRefresh(amount);
    }

    /** A recorded sport (or one handed in with a duration) starts at its own minutes. */
    @Override
    protected boolean needHoldAmount() {
        // Sets amount as a side effect before answering, and initRulerView relies on this.
        if (mRecordSport != null && mRecordSport.duration > 0) {
            amount = mRecordSport.duration;
            return true;
        }
        return false;
    }

    /** A sport has a single unit, so there is nothing to switch. */
    @Override
    protected void refreshUnit(int position) {
    }

    @Override
    protected void confirm() {
        if (mRecordSport == null) {
            return;
        }
        // Zero or less is refused with a toast, and the dialog stays open.
        if (amount <= 0) {
            BHToastUtil.show("输入不能为0");
            return;
        }
        if (mType == TYPE_ADD) {
            createActivity();
        } else {
            updateActivity();
        }
    }

    protected void createActivity() {
        // amount, calory and recordOn are the base class's current values. The sport is filled in
        // and sent as a one-item batch.
        mRecordSport.duration = amount;
        mRecordSport.calory = calory;
        mRecordSport.record_on = recordOn;
        mRecordSport.unit_name = currentUnitName;
        List<RecordSport> sports = new ArrayList<>();
        sports.add(mRecordSport);
        SyncSportData sportData = new SyncSportData();
        sportData.activities = sports;
        sportData.record_from = record_from;
        showLoading();
        // On success the steps run in order: hide the loading, post the event, call the change
        // listener, then close. On error the error consumer handles the throwable and only the
        // loading is hidden, so the dialog stays open.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.batchcreateActivities(sportData).subscribe(() -> {
            dismissLoading();
            EventBus.getDefault().post(new SportEvent().setEditType(1));
            if (changeListener != null) {
                changeListener.onFinish();
            }
            dismissAllowingStateLoss();
        }, new HttpErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                dismissLoading();
            }
        }), this);
    }

    protected void updateActivity() {
        UpdateActivityBody body = new UpdateActivityBody();
        // Unlike create, the unit name is not sent here.
        body.activity_id = mRecordSport.activity_id;
        body.activity_name = mRecordSport.activity_name;
        body.calory = calory;
        body.duration = amount;
        body.record_on = recordOn;
        body.token = UserRepository.getToken();
        // The source is set only when one was given.
        if (record_from != null) {
            body.record_from = record_from;
        }
        showLoading();
        // The record's own id addresses the update, while activity_id travels in the body.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.updateActivity(mRecordSport.id, body).subscribe(() -> {
            dismissLoading();
            EventBus.getDefault().post(new SportEvent().setIndex(mIndex).setEditType(2));
            if (changeListener != null) {
                changeListener.onFinish();
            }
            dismissAllowingStateLoss();
        }, new HttpErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                dismissLoading();
            }
        }), this);
    }

    @Override
    protected void deleteEating() {
        if (mRecordSport == null) {
            return;
        }
        showLoading();
        // On success the dialog closes before the event is posted. Unlike create and update, the
        // change listener is not called.
        RecordApi.deleteActivity(mRecordSport.id, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new SportEvent().setIndex(mIndex).setEditType(3));
            }

            @Override
            public void onFinish() {
                // Hides the loading once the request ends.
                super.onFinish();
                dismissLoading();
            }
        });
    }
}
