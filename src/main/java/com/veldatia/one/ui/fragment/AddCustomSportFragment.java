/*
 * Creates or edits one custom sport record. The record travels in the arguments as JSON text,
 * along with type, index and source. On confirm, a new record is sent through a callback API and
 * an existing one through an Rx call tied to this fragment. Each path posts a SportEvent (edit
 * type 1 for create, 2 with the index for update), tells changeListener and then closes the
 * dialog. A failure only clears the loading indicator.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.RecordSport;
import com.belnofen.common_library.net.OkHttpCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.SportEvent;
import com.veldatia.one.model.UpdateCustomActivityBody;
import com.veldatia.one.utils.FastJsonUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Bottom dialog for adding one of the user's own sports (activity_id 0) to the day's record, or
 * changing or deleting a recorded one. The amount is in the sport's own unit, at its own calories
 * per unit.
 */
public class AddCustomSportFragment extends AddSportFragment {

    public static AddCustomSportFragment newInstance(String from_action, int type, RecordSport recordSport) {
        // Uses index 0 when the caller has no list position.
        return newInstance(from_action, type, 0, recordSport);
    }

    public static AddCustomSportFragment newInstance(String from_action, int type, int index, RecordSport recordSport) {
        AddCustomSportFragment fragment = new AddCustomSportFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_INDEX, index);
        // Stored as JSON text under KEY_RECORD_SPORT.
        args.putString(KEY_RECORD_SPORT, FastJsonUtils.toJson(recordSport));
        args.putString("record_from", from_action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no record the calorie label is left as it is.
        if (mRecordSport == null) {
            return;
        }
        // Rounds the per-unit calories; for example, 45.6 with unit "组" shows "46千卡/1组".
        tvCaloryPer.setText(Math.round(caloryPer) + "千卡/1" + currentUnitName);
    }

    @Override
    protected void createActivity() {
        // Writes the entered values into the record object itself before sending, so they stay on
        // it even if the request fails.
        mRecordSport.duration = amount;
        mRecordSport.calory = calory;
        mRecordSport.record_on = recordOn;
        mRecordSport.unit_name = currentUnitName;
        showLoading();
        RecordApi.createCustomActivity(record_from, mRecordSport, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // Edit type 1 carries no index: a created record has no row yet.
                EventBus.getDefault().post(new SportEvent().setEditType(1));
                if (changeListener != null) {
                    changeListener.onFinish();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Loading is cleared in onFinish rather than in ok.
                dismissLoading();
            }
        });
    }

    @Override
    protected void updateActivity() {
        UpdateCustomActivityBody body = new UpdateCustomActivityBody();
        body.activity_name = mRecordSport.activity_name;
        body.calory = calory;
        body.duration = amount;
        body.record_on = recordOn;
        body.unit_name = currentUnitName;
        body.token = UserRepository.getToken();
        // A null source leaves the body's own record_from untouched.
        if (record_from != null) {
            body.record_from = record_from;
        }
        showLoading();
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.updateCustomActivity(mRecordSport.id, body).subscribe(() -> {
            dismissLoading();
            // Edit type 2 with mIndex tells the list which row changed.
            EventBus.getDefault().post(new SportEvent().setIndex(mIndex).setEditType(2));
            if (changeListener != null) {
                changeListener.onFinish();
            }
            dismissAllowingStateLoss();
        }, new HttpErrorConsumer() {
            @Override
            public void accept(Throwable throwable) {
                super.accept(throwable);
                // On error the dialog stays open for another try; only the loading indicator
                // clears.
                dismissLoading();
            }
        }), this);
    }
}
