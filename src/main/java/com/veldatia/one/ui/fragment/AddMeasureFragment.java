/*
 * Flow runs in a set order. The arguments give the day and the part code, and initRuler picks that
 * part's range and its last saved value. The ruler then starts from that value or the default.
 * requestMeasures fetches the day's record and, if it holds this part, moves the ruler to it and
 * shows delete. Save sends the shown text under the part code, and delete sends a request only
 * after confirmation. On success, each request posts a MeasureEvent and calls the change listener,
 * and onFinish then hides the loading and closes the dialog.
 */
package com.veldatia.one.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.MeasureEvent;
import com.veldatia.one.model.RecordMeasure;
import com.veldatia.one.model.mine.Measure;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Bottom dialog that adds, changes or deletes one girth measurement of the day record_on. The
 * index picks the part in the order of the girth tabs: 0 waist, 1 thigh, 2 shank, 3 hip, 4 brass,
 * 5 arm. The day's measures are loaded first, so an existing value is shown and can be deleted.
 */
public class AddMeasureFragment extends BaseDialogFragmentV2 {

    /**
     * The part codes by index, e.g. index 3 gives "hip".
     */
    private static final Measure.MeasureType[] MEASURE_TYPES = {
            Measure.MeasureType.WAIST,
            Measure.MeasureType.THIGH,
            Measure.MeasureType.SHANK,
            Measure.MeasureType.HIP,
            Measure.MeasureType.BRASS,
            Measure.MeasureType.ARM
    };

    /**
     * Views found in onViewCreated. tvGirth holds the text that save sends.
     */
    private BooheeRulerView ruler;
    private TextView tvGirth;
    private TextView tvDate;
    private TextView tvDelete;

    /**
     * Both come from the arguments. measureType is a part code string, such as the one for waist,
     * and each per-part branch compares against it.
     */
    private String record_on;
    private String measureType;

    /**
     * Range and default of the current part, set by initRuler. They stay 0 when measureType
     * matches no part.
     */
    private float startValue;
    private float endValue;
    private float defaultValue;

    /**
     * This part's last saved value, read from preferences. It may be empty, and then defaultValue
     * is used.
     */
    private String strLastRecordValue;

    /**
     * Opens on the waist of the given date.
     */
    public static AddMeasureFragment newInstance(String record_on) {
        return newInstance(record_on, 0);
    }

    /**
     * index must be 0 to 5, because any other value throws when the array is read. Only the part
     * code, not the index, goes into the arguments.
     */
    public static AddMeasureFragment newInstance(String record_on, int index) {
        AddMeasureFragment fragment = new AddMeasureFragment();
        Bundle args = new Bundle();
        args.putString("record_on", record_on);
        args.putString("measure_type", MEASURE_TYPES[index].getType());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_record, container, false);
        removeDialogPadding();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, record_on and measureType stay null, and initRuler then matches no
        // part.
        if (getArguments() != null) {
            record_on = getArguments().getString("record_on");
            measureType = getArguments().getString("measure_type");
        }
        ruler = (BooheeRulerView) view.findViewById(R.id.ruler);
        tvGirth = (TextView) view.findViewById(R.id.tv_girth);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);

        ClickListener clickListener = new ClickListener();
        view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_save).setOnClickListener(clickListener);
        tvDelete.setOnClickListener(clickListener);

        // Order matters. initRuler must fill the range and the last saved value before
        // getStartValue and setGirthValue use them. requestMeasures comes last because its answer
        // may replace the start value.
        initView();
        initRuler();
        // null because the day's value is not known yet, so the first value shown is the last
        // saved one or the default.
        setGirthValue(getStartValue(null));
        requestMeasures();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Without a window there is nothing to place, and the dialog keeps its default look.
        if (dialog.getWindow() == null) {
            return;
        }
        // Pins the dialog to the bottom at full width, over a transparent background, with a
        // bottom slide animation.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.transparent)));
        // Writes the changed width back to the window.
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomInOut);
    }

    private void initView() {
        // The date label reads today, yesterday, or else the full date.
        if (DateFormatUtils.isToday(record_on)) {
            tvDate.setText("今天");
        } else if (DateFormatUtils.isYeterday(record_on)) {
            tvDate.setText("昨天");
        } else {
            tvDate.setText(DateFormatUtils.string2String(record_on, "yyyy年M月d日"));
        }
        // Shown once the day's measures hold a value of this part.
        tvDelete.setVisibility(View.INVISIBLE);
    }

    /**
     * Ruler range and default per part, e.g. waist runs 50 to 150 and defaults to 60.
     */
    private void initRuler() {
        // Only one branch can match. For example, the hip code gives a range of 50 to 150 with 60
        // as the default.
        if (Measure.MeasureType.WAIST.getType().equals(measureType)) {
            startValue = 50;
            endValue = 150;
            defaultValue = 60;
            strLastRecordValue = OnePreference.getLastRecordWaist();
        } else if (Measure.MeasureType.THIGH.getType().equals(measureType)) {
            startValue = 30;
            endValue = 150;
            defaultValue = 40;
            strLastRecordValue = OnePreference.getLastRecordThigh();
        } else if (Measure.MeasureType.SHANK.getType().equals(measureType)) {
            startValue = 15;
            endValue = 100;
            defaultValue = 30;
            strLastRecordValue = OnePreference.getLastRecordShank();
        } else if (Measure.MeasureType.HIP.getType().equals(measureType)) {
            startValue = 50;
            endValue = 150;
            defaultValue = 60;
            strLastRecordValue = OnePreference.getLastRecordHip();
        } else if (Measure.MeasureType.BRASS.getType().equals(measureType)) {
            startValue = 50;
            endValue = 150;
            defaultValue = 80;
            strLastRecordValue = OnePreference.getLastRecordBrass();
        } else if (Measure.MeasureType.ARM.getType().equals(measureType)) {
            startValue = 15;
            endValue = 100;
            defaultValue = 30;
            strLastRecordValue = OnePreference.getLastRecordArm();
        }
    }

    /**
     * Start value priority: the day's recorded value, then the last saved value of this part, then
     * the default.
     */
    private float getStartValue(String recordValue) {
        // For example, a day value "72.5" gives 72.5 even when "70" was saved last. With neither
        // value, the waist gives its default of 60.
        if (!TextUtils.isEmpty(recordValue)) {
            return ArithmeticUtil.safeParseFloat(recordValue);
        }
        if (!TextUtils.isEmpty(strLastRecordValue)) {
            return ArithmeticUtil.safeParseFloat(strLastRecordValue);
        }
        return defaultValue;
    }

    /**
     * The ruler reports only drags, so the text is set here for the start value; save sends the
     * text.
     */
    private void setGirthValue(float value) {
        // Called once with the start value and again when the day's value arrives, each time with
        // a fresh listener.
        ruler.init(startValue, endValue, value, 1, 10, new BooheeRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Drags after the fragment is removed must not touch its views.
                if (isRemoved()) {
                    return;
                }
                tvGirth.setText(String.valueOf(value));
            }
        });
        // Shows the ruler's own value rather than the argument, so the text matches what the ruler
        // holds.
        tvGirth.setText(String.valueOf(ruler.getValue()));
    }

    /**
     * One listener for cancel, save and delete, told apart by view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_save:
                    requestSaveMeasure();
                    break;
                case R.id.tv_delete:
                    // Not cancellable, so only the two buttons close it. Only the delete button
                    // sends the request.
                    new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                            .setCancelable(false).setPositiveButton(
                            "删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestDeleteMeasure();
                                }
                            }).setNegativeButton("取消", null).show();
                    break;
            }
        }
    }

    /**
     * The day's measures come as {"record": {...}}; a day without one keeps the start value.
     */
    private void requestMeasures() {
        // The answer arrives later. If the fragment was removed in the meantime, or the body is
        // null, nothing changes.
        RecordApi.getMeasures(getActivity(), record_on, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                if (isRemoved() || object == null) {
                    return;
                }
                // getRecordValue returns null for a null record, so a day without a record ends
                // here.
                RecordMeasure record = FastJsonUtils.fromJson(object.optString("record"), RecordMeasure.class);
                String value = getRecordValue(record);
                // Only a non-empty value for this part shows delete and moves the ruler. For
                // example, a record with only a waist value leaves the thigh dialog at its start
                // value.
                if (!TextUtils.isEmpty(value)) {
                    tvDelete.setVisibility(View.VISIBLE);
                    setGirthValue(getStartValue(value));
                }
            }
        });
    }

    /**
     * Picks the field of the record that matches measureType. Gives null when the record is
     * missing or the code matches no part.
     */
    private String getRecordValue(RecordMeasure record) {
        if (record == null) {
            return null;
        }
        if (Measure.MeasureType.WAIST.getType().equals(measureType)) {
            return record.waist;
        } else if (Measure.MeasureType.THIGH.getType().equals(measureType)) {
            return record.thigh;
        } else if (Measure.MeasureType.SHANK.getType().equals(measureType)) {
            return record.shank;
        } else if (Measure.MeasureType.HIP.getType().equals(measureType)) {
            return record.hip;
        } else if (Measure.MeasureType.BRASS.getType().equals(measureType)) {
            return record.brass;
        } else if (Measure.MeasureType.ARM.getType().equals(measureType)) {
            return record.arm;
        }
        return null;
    }

    private void requestSaveMeasure() {
        // Sends the shown text, not the ruler's float, so the value sent is the one last written
        // by setGirthValue or a drag.
        final String girthValue = tvGirth.getText().toString();
        JsonParams params = new JsonParams();
        params.put("token", UserRepository.getToken());
        params.put("record_on", record_on);
        // The part code is the key, so a waist save carries the waist code mapped to text such as
        // 72.0.
        params.put(measureType, girthValue);
        showLoading();
        RecordApi.saveMeasures(getActivity(), params, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // Only on success does the sent text become this part's start value for the next
                // new entry.
                saveLastMeasure(girthValue);
                EventBus.getDefault().post(new MeasureEvent());
                callChangeListener();
            }

            @Override
            public void onFinish() {
                // onFinish hides the loading and closes the dialog. The update steps run only in
                // ok.
                dismissLoading();
                dismissAllowingStateLoss();
            }
        });
    }

    private void requestDeleteMeasure() {
        showLoading();
        // The delete is addressed by part code and day, not by a record id.
        RecordApi.deleteMeasures(getActivity(), measureType, record_on, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // Delete leaves the last saved value in preferences as it is, so the next entry of
                // this part still starts from it.
                EventBus.getDefault().post(new MeasureEvent());
                callChangeListener();
            }

            @Override
            public void onFinish() {
                dismissLoading();
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Kept per part, so the next new entry of that part starts from it.
     */
    private void saveLastMeasure(String girthValue) {
        // Empty text is not stored, so the earlier value stays.
        if (TextUtils.isEmpty(girthValue)) {
            return;
        }
        if (Measure.MeasureType.WAIST.getType().equals(measureType)) {
            OnePreference.setLastRecordWaist(girthValue);
        } else if (Measure.MeasureType.THIGH.getType().equals(measureType)) {
            OnePreference.setLastRecordThigh(girthValue);
        } else if (Measure.MeasureType.SHANK.getType().equals(measureType)) {
            OnePreference.setLastRecordShank(girthValue);
        } else if (Measure.MeasureType.HIP.getType().equals(measureType)) {
            OnePreference.setLastRecordHip(girthValue);
        } else if (Measure.MeasureType.BRASS.getType().equals(measureType)) {
            OnePreference.setLastRecordBrass(girthValue);
        } else if (Measure.MeasureType.ARM.getType().equals(measureType)) {
            OnePreference.setLastRecordArm(girthValue);
        }
    }
}
