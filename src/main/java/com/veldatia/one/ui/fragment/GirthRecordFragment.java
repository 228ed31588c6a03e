/*
 * A bottom-sheet dialog for entering or deleting one girth measurement (waist, thigh, shank, hip,
 * brass or arm) for a given day. The type, date and optional existing record come in through
 * newInstance. The ruler's range and start value are chosen from the type, and each ruler change
 * is written into tvGirth. Saving reads tvGirth and posts it through RecordApi; on ok it stores
 * the text as the last value for that type and posts a MeasureEvent. Delete runs after a
 * confirmation. Both requests end in onFinish by hiding the loading state, notifying the change
 * listener and dismissing.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.MeasureEvent;
import com.veldatia.one.model.mine.Measure;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.other.GirthRecordItemBean;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class GirthRecordFragment extends BaseDialogFragmentV2 {
    public static final String TAG = "GirthRecordFragment";

    @BindView(R.id.ruler)
    BooheeRulerView ruler;
    @BindView(R.id.tv_girth)
    TextView        tvGirth;
    @BindView(R.id.tv_date)
    TextView        tvDate;
    @BindView(R.id.tv_delete)
    TextView        tvDelete;

    /**
     * The type key is compared against Measure.MeasureType values. The day being edited feeds the
     * date label and both requests.
     */
    private String girthRecordType;
    private String record_on;

    /**
     * The existing record for the day, or null when adding. Null hides the delete button and makes
     * the ruler start from the stored last value.
     */
    private GirthRecordItemBean mRecord;

    /**
     * The ruler range and fallback start value, all set by initRuler for the matching type. They
     * stay 0 when the type matches none of the branches.
     */
    private float startValue;
    private float endValue;
    private float defaultValue;

    private String strLastRecordValue;

    /**
     * The fields are set directly and also written to the arguments, because a fragment re-created
     * by the system gets only its arguments back. Only the record's value goes into the arguments,
     * not the whole record.
     */
    public static GirthRecordFragment newInstance(String girthRecordType, String record_on, GirthRecordItemBean record) {
        GirthRecordFragment fragment = new GirthRecordFragment();
        fragment.girthRecordType = girthRecordType;
        fragment.record_on = record_on;
        fragment.mRecord = record;
        Bundle args = new Bundle();
        args.putString("girth_record_type", girthRecordType);
        args.putString("record_on", record_on);
        args.putString("record_value", record == null ? null : record.value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            girthRecordType = args.getString("girth_record_type");
            record_on = args.getString("record_on");
            // If the record object was lost but its value survived in the arguments, a minimal
            // record is rebuilt from the value and the date. The dialog then still behaves as
            // editing an existing entry, with delete visible.
            if (mRecord == null && args.getString("record_value") != null) {
                mRecord = new GirthRecordItemBean();
                mRecord.value = args.getString("record_value");
                mRecord.record_on = record_on;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_record, container, false);
        ButterKnife.bind(this, view);
        removeDialogPadding();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initRuler();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup runs here, once the dialog exists, and is skipped if there is no window.
        // The sheet is pinned to the bottom, stretched to full width, given a transparent
        // background and the bottom in/out animation.
        Dialog dialog = getDialog();
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.transparent)));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.DialogBottomInOut);
    }

    private void initView() {
        // The date shows fixed text for today and for yesterday; any other date is formatted as
        // year, month and day.
        if (DateFormatUtils.isToday(record_on)) {
            tvDate.setText("今天");
        } else if (DateFormatUtils.isYeterday(record_on)) {
            tvDate.setText("昨天");
        } else {
            tvDate.setText(DateFormatUtils.string2String(record_on, "yyyy年M月d日"));
        }

        if (mRecord == null) {
            tvDelete.setVisibility(View.INVISIBLE);
        }
    }

    private void initRuler() {
        // Each type gets its own range and default. For example, waist uses 50 to 150 with a
        // default of 60, while shank and arm use 15 to 100 with a default of 30.
        if (Measure.MeasureType.WAIST.getType().equals(girthRecordType)) {
            startValue = 50;
            endValue = 150;
            defaultValue = 60;
            strLastRecordValue = OnePreference.getLastRecordWaist();
        } else if (Measure.MeasureType.THIGH.getType().equals(girthRecordType)) {
            startValue = 30;
            endValue = 150;
            defaultValue = 40;
            strLastRecordValue = OnePreference.getLastRecordThigh();
        } else if (Measure.MeasureType.SHANK.getType().equals(girthRecordType)) {
            startValue = 15;
            endValue = 100;
            defaultValue = 30;
            strLastRecordValue = OnePreference.getLastRecordShank();
        } else if (Measure.MeasureType.HIP.getType().equals(girthRecordType)) {
            startValue = 50;
            endValue = 150;
            defaultValue = 60;
            strLastRecordValue = OnePreference.getLastRecordHip();
        } else if (Measure.MeasureType.BRASS.getType().equals(girthRecordType)) {
            startValue = 50;
            endValue = 150;
            defaultValue = 80;
            strLastRecordValue = OnePreference.getLastRecordBrass();
        } else if (Measure.MeasureType.ARM.getType().equals(girthRecordType)) {
            startValue = 15;
            endValue = 100;
            defaultValue = 30;
            strLastRecordValue = OnePreference.getLastRecordArm();
        }

        ruler.init(startValue, endValue, getGirthRecordValue(), 1, 10, new BooheeRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Ruler changes after the fragment is removed are ignored, so tvGirth is not
                // touched on a fragment that is going away.
                if (isRemoved()) {
                    return;
                }
                tvGirth.setText(String.valueOf(value));
            }
        });
    }

    /**
     * The start value is picked in this order: the existing record's value, then the last stored
     * value for this type, then the type default. For example, a new thigh entry with nothing
     * stored starts at 40; with a stored value it starts from that parsed value instead.
     */
    private float getGirthRecordValue() {
        float value = defaultValue;
        if (mRecord != null) {
            value = ArithmeticUtil.safeParseFloat(mRecord.value);
        } else {
            if (!TextUtils.isEmpty(strLastRecordValue)) {
                value = ArithmeticUtil.safeParseFloat(strLastRecordValue);
            }
        }
        return value;
    }

    @OnClick({
            R.id.tv_cancel,
            R.id.tv_delete,
            R.id.tv_save
    })
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                requestSaveGirthRecord();
                break;
            case R.id.tv_delete:
                // Delete asks for confirmation first, and the dialog cannot be cancelled except
                // through its buttons. Only the positive button sends the delete request.
                new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                        .setCancelable(false).setPositiveButton(
                        "删除", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                requestDeleteGirthRecord();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
        // Runs after the switch for every click, whichever button it was.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestSaveGirthRecord() {
        // The value sent is the text the ruler listener last wrote into tvGirth, not a number read
        // from the ruler itself.
        String girthValue = tvGirth.getText().toString();
        showLoading();
        RecordApi.postGirthRecordItemSomeday(girthRecordType, record_on, girthValue, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The last value is stored from ok, so it becomes the start value for the next new
                // entry of this type.
                saveLastGirthRecord();
                EventBus.getDefault().post(new MeasureEvent());
            }

            @Override
            public void onFinish() {
                // These closing steps sit in onFinish rather than ok, so the loading state, change
                // listener and dismissal do not depend on the response body.
                dismissLoading();
                callChangeListener();
                dismiss();
            }
        });
    }

    private void requestDeleteGirthRecord() {
        showLoading();
        // Deletes by type and day only; the stored last value for the type is left as it was.
        RecordApi.deleteGirthRecordItemSomeday(girthRecordType, record_on, getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                EventBus.getDefault().post(new MeasureEvent());
            }

            @Override
            public void onFinish() {
                dismissLoading();
                callChangeListener();
                dismiss();
            }
        });
    }

    private void saveLastGirthRecord() {
        // The response arrives asynchronously, so the bound view is checked before it is read. If
        // the text is empty, nothing is stored.
        if (tvGirth == null) {
            return;
        }
        String girthValue = tvGirth.getText().toString();
        if (TextUtils.isEmpty(girthValue)) {
            return;
        }
        if (Measure.MeasureType.WAIST.getType().equals(girthRecordType)) {
            OnePreference.setLastRecordWaist(girthValue);
        } else if (Measure.MeasureType.THIGH.getType().equals(girthRecordType)) {
            OnePreference.setLastRecordThigh(girthValue);
        } else if (Measure.MeasureType.SHANK.getType().equals(girthRecordType)) {
            OnePreference.setLastRecordShank(girthValue);
        } else if (Measure.MeasureType.HIP.getType().equals(girthRecordType)) {
            OnePreference.setLastRecordHip(girthValue);
        } else if (Measure.MeasureType.BRASS.getType().equals(girthRecordType)) {
            OnePreference.setLastRecordBrass(girthValue);
        } else if (Measure.MeasureType.ARM.getType().equals(girthRecordType)) {
            OnePreference.setLastRecordArm(girthValue);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
