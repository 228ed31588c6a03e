/*
 * Bottom-sheet dialog for entering or clearing a baby's height, weight and head girth on one date
 * held in record_on. After the view is created it loads that day's record through
 * BabyRecordRepository, and refreshUI fills the three rows, each row's stored default and the
 * ruler. Tapping a row retargets the single shared ruler to that measurement, and every ruler
 * change writes the value back into the row's text, which requestUpdateRecord later reads and
 * saves. A BabyGrowthRecordDateChangeEvent received over EventBus replaces record_on and reloads;
 * save and delete both post BabyInformationChangeEvent and close on success.
 */
package com.veldatia.one.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.belnofen.baby_library.api.BabyRecordRepository;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.belnofen.common_library.model.other.BabyGrowthRecordItem;
import com.belnofen.common_library.utils.NumberUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.json.JSONObject;

public class AddBabyGrowthRecordFragment extends BaseDialogFragmentV2 {
    public static final String TAG = "AddBabyGrowthRecordFragment";
    @BindView(R.id.tv_delete)
    TextView              tvDelete;
    @BindView(R.id.tv_date)
    TextView              tvDate;
    @BindView(R.id.ll_delete_head_girth)
    LinearLayout          llDeleteHeadGirth;
    @BindView(R.id.ll_delete_height)
    LinearLayout          llDeleteHeight;
    @BindView(R.id.ll_delete_weight)
    LinearLayout          llDeleteWeight;
    @BindView(R.id.ruler)
    BooheeRulerView       ruler;
    @BindView(R.id.tv_growth_record)
    TextView              tvGrowthRecord;
    @BindView(R.id.tv_unit)
    TextView              tvUnit;
    @BindView(R.id.ll_growth_record)
    LinearLayout          llGrowthRecord;
    @BindView(R.id.ll_baby_head_girth)
    LinearLayout          llBabyHeadGirth;
    @BindView(R.id.ll_baby_height)
    LinearLayout          llBabyHeight;
    @BindView(R.id.ll_baby_weight)
    LinearLayout          llBabyWeight;
    @BindView(R.id.tv_baby_head_girth)
    TextView              tvBabyHeadGirth;
    @BindView(R.id.tv_baby_height)
    TextView              tvBabyHeight;
    @BindView(R.id.tv_baby_weight)
    TextView              tvBabyWeight;

    /**
     * Last ruler position for each measurement, written by refreshRecordView; initRuler opens the
     * ruler on these when a row is tapped, so switching rows returns to the value left there (60
     * cm, 8 kg, 40 cm until a record or a ruler move changes them).
     */
    private float heightDefault    = 60f;
    private float weightDefault    = 8f;
    private float headGirthDefault = 40f;

    private int    babyId;
    private String birthday;
    private BabyGrowthRecordItem babyGrowthRecordItem;
    /**
     * Type codes passed to initRuler and refreshRecordView to pick which row, default field and
     * unit apply.
     */
    private static final int TYPE_RECORD_HEIGHT        = 0;
    private static final int TYPE_RECORD_WEIGHT        = 1;
    private static final int TYPE_RECORD_HEAD_GIRTH       = 2;
    /**
     * Keys both the load and the save request; refreshUI parses it with the yyyy-MM-dd pattern.
     */
    private String     record_on;
    /**
     * Set in initData; requestUpdateRecord refuses to save when recordDate falls after it.
     */
    private Date       eighteenYearsAfterBirth;
    /**
     * Parsed from record_on only in refreshUI, so it stays null until the first load returns, and
     * a save before then does nothing.
     */
    private Date       recordDate;

    @OnClick({R.id.ll_baby_height, R.id.ll_baby_weight, R.id.ll_baby_head_girth,
            R.id.ll_delete_height, R.id.ll_delete_weight, R.id.ll_delete_head_girth, R.id.tv_date,
            R.id.tv_delete, R.id.tv_cancel, R.id.tv_save})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_baby_height:
                // Ranges differ per measurement: height 40 to 230 cm, weight 1 to 100 kg, head
                // girth 30 to 80 cm; the ruler starts from the row's last value.
                initRuler(TYPE_RECORD_HEIGHT, 40f, 230f, heightDefault);
                dealSelectProcess(llBabyHeight, llBabyWeight, llBabyHeadGirth);
                break;
            case R.id.ll_baby_weight:
                initRuler(TYPE_RECORD_WEIGHT, 1f, 100f, weightDefault);
                dealSelectProcess(llBabyWeight, llBabyHeight, llBabyHeadGirth);
                break;
            case R.id.ll_baby_head_girth:
                initRuler(TYPE_RECORD_HEAD_GIRTH, 30f, 80f, headGirthDefault);
                dealSelectProcess(llBabyHeadGirth, llBabyHeight, llBabyWeight);
                break;
            // Clearing a row only empties its text, resets its default and hides its delete
            // action; no request is made until the user saves.
            case R.id.ll_delete_height:
                refreshRecordView(TYPE_RECORD_HEIGHT, 60f, "", false);
                break;
            case R.id.ll_delete_weight:
                refreshRecordView(TYPE_RECORD_WEIGHT, 8f, "", false);
                break;
            case R.id.ll_delete_head_girth:
                refreshRecordView(TYPE_RECORD_HEAD_GIRTH, 40f, "", false);
                break;
            case R.id.tv_delete:
                // Deletion needs confirmation; only the positive button calls
                // deleteBabyGrowthRecord, and the negative button has no listener, so it just
                // closes the alert.
                new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                deleteBabyGrowthRecord();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_date:
                // Passes the current date and the birthday to the picker; a new date arrives here
                // as a BabyGrowthRecordDateChangeEvent, handled by onEventMainThread.
                BabyGrowthRecordDatePickFragment.newInstance(record_on, birthday)
                        .show(getChildFragmentManager(), "BabyGrowthRecordDatePickFragment");
                break;
            case R.id.tv_save:
                requestUpdateRecord();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the baby id, birthday and date straight into fields that initData and
     * getBabyGrowthRecord read once the view exists.
     */
    public static AddBabyGrowthRecordFragment newInstance(int babyId, String birthday, String record_on) {
        AddBabyGrowthRecordFragment fragment = new AddBabyGrowthRecordFragment();
        fragment.babyId = babyId;
        fragment.birthday = birthday;
        fragment.record_on = record_on;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_baby_growth_record, container, false);
        ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroyView, so date-change events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first so the 18-year bound is ready before any save; the load then
        // fills the rows asynchronously.
        initData();
        getBabyGrowthRecord();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point; its window is anchored to the bottom at full width with
        // a transparent background so the layout's own shape shows.
        final Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initData() {
        eighteenYearsAfterBirth = DateFormatUtils.getYear(birthday, 18);
    }

    private void getBabyGrowthRecord() {
        // The header shows record_on in the yyyy年M月d日 pattern before the request is made.
        tvDate.setText(DateFormatUtils.string2String(record_on, "yyyy年M月d日"));
        showLoading();
        BabyRecordRepository.INSTANCE.getBabyRecordSomeday(getActivity(), babyId, record_on, new JsonCallback() {

            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    babyGrowthRecordItem = FastJsonUtils.fromJson(object, BabyGrowthRecordItem.class);
                }
                // Runs even when the response is null, so the rows are redrawn after every load.
                refreshUI();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void refreshUI() {
        // Skips all drawing when the bound views are absent.
        if (llGrowthRecord == null) {
            return;
        }
        recordDate = DateFormatUtils.string2date(record_on, "yyyy-MM-dd");
        // A missing item, or one with an empty created value, counts as no record: all three rows
        // fall back to 60, 8 and 40 with blank text, and the delete action is hidden but keeps its
        // space.
        if (babyGrowthRecordItem == null || TextUtils.isEmpty(babyGrowthRecordItem.created)) {
            refreshRecordView(TYPE_RECORD_HEIGHT, 60f, "", false);
            refreshRecordView(TYPE_RECORD_WEIGHT, 8f, "", false);
            refreshRecordView(TYPE_RECORD_HEAD_GIRTH, 40f, "", false);
            tvDelete.setVisibility(View.INVISIBLE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(babyGrowthRecordItem.height)) {
                // The local shadows the field, but refreshRecordView stores the value in the
                // field; e.g. if height "75.5" parses to 75.5, heightDefault becomes 75.5 and the
                // ruler set up below opens there.
                float heightDefault = NumberUtils.safeParseFloatWithOneDot(babyGrowthRecordItem.height);
                refreshRecordView(TYPE_RECORD_HEIGHT, heightDefault, babyGrowthRecordItem.height, true);
            } else {
                refreshRecordView(TYPE_RECORD_HEIGHT, 60f, "", false);
            }
            if (!TextUtils.isEmpty(babyGrowthRecordItem.weight)) {
                float weightDefault = NumberUtils.safeParseFloatWithOneDot(babyGrowthRecordItem.weight);
                refreshRecordView(TYPE_RECORD_WEIGHT, weightDefault, babyGrowthRecordItem.weight, true);
            } else {
                refreshRecordView(TYPE_RECORD_WEIGHT, 8f, "", false);
            }
            if (!TextUtils.isEmpty(babyGrowthRecordItem.head_length)) {
                float headGirthDefault = NumberUtils.safeParseFloatWithOneDot(babyGrowthRecordItem.head_length);
                refreshRecordView(TYPE_RECORD_HEAD_GIRTH, headGirthDefault, babyGrowthRecordItem.head_length, true);
            } else {
                refreshRecordView(TYPE_RECORD_HEAD_GIRTH, 40f, "", false);
            }
        }
        // Every load ends with height selected, matching the ruler set up on the next line.
        dealSelectProcess(llBabyHeight, llBabyWeight, llBabyHeadGirth);
        initRuler(TYPE_RECORD_HEIGHT, 40f, 230f, heightDefault);
    }

    private void initRuler(final int recordType, float minValue, float maxValue, float defaultValue) {
        // Only weight is in kilograms (公斤); height and head girth use centimeters (厘米).
        if (recordType == TYPE_RECORD_WEIGHT) {
            tvUnit.setText("公斤");
        } else {
            tvUnit.setText("厘米");
        }
        // One ruler serves all three rows; each init replaces the listener, so the recordType
        // captured here decides which row later changes update.
        ruler.init(minValue, maxValue, defaultValue, 1f, 10, new BooheeRulerView
                .OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Drops changes delivered after the fragment has been removed.
                if (isRemoved()) {
                    return;
                }
                // Any ruler move gives the row a value and shows its delete action; String.valueOf
                // writes whole numbers with a trailing .0, e.g. 75f becomes "75.0".
                tvGrowthRecord.setText(String.valueOf(value));
                if (recordType == TYPE_RECORD_HEIGHT) {
                    refreshRecordView(TYPE_RECORD_HEIGHT, value, String.valueOf(value), true);
                } else if (recordType == TYPE_RECORD_WEIGHT) {
                    refreshRecordView(TYPE_RECORD_WEIGHT, value, String.valueOf(value), true);
                } else if (recordType == TYPE_RECORD_HEAD_GIRTH) {
                    refreshRecordView(TYPE_RECORD_HEAD_GIRTH, value, String.valueOf(value), true);
                }
            }
        });
    }

    /**
     * Keeps a row's text, its default ruler position and its delete action in step; the text is
     * what requestUpdateRecord sends, so an empty recordValue is saved as an empty value for that
     * measurement.
     */
    private void refreshRecordView(int recordType, float defaultValue, final String recordValue, boolean isShowDelete) {
        if (recordType == TYPE_RECORD_HEIGHT) {
            heightDefault = defaultValue;
            tvBabyHeight.setText(recordValue);
            llDeleteHeight.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        } else if (recordType == TYPE_RECORD_WEIGHT) {
            weightDefault = defaultValue;
            tvBabyWeight.setText(recordValue);
            llDeleteWeight.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        } else if (recordType == TYPE_RECORD_HEAD_GIRTH) {
            headGirthDefault = defaultValue;
            tvBabyHeadGirth.setText(recordValue);
            llDeleteHeadGirth.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks the first row as selected with disabledColor and whites out the other two; skipped
     * when detached, since the color lookup needs the activity.
     */
    private void dealSelectProcess(LinearLayout one, LinearLayout two, LinearLayout three) {
        if (getActivity() == null) {
            return;
        }
        one.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.disabledColor));
        two.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        three.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    /**
     * Returns silently if either date is missing; a record date after the bound shows the over-18
     * toast and sends nothing.
     */
    private void requestUpdateRecord() {
        if (eighteenYearsAfterBirth == null || recordDate == null) {
            return;
        }
        if (eighteenYearsAfterBirth.getTime() < recordDate.getTime()) {
            BHToastUtil.show("超过18岁，暂不支持记录");
            return;
        }

        showLoading();
        // Values come from the row texts, not the ruler, so cleared rows are sent as empty
        // strings.
        String babyHeight = tvBabyHeight.getText().toString().trim();
        String babyWeight = tvBabyWeight.getText().toString().trim();
        String babyHeadGirth = tvBabyHeadGirth.getText().toString().trim();
        BabyRecordRepository.INSTANCE.putBabyRecordSomeday(getContext(), babyId, record_on, babyHeight, babyWeight,
                babyHeadGirth, new JsonCallback() {
                    @Override
                    public void ok(JSONObject object) {
                        // A null response leaves the dialog open; onFinish still hides the loading
                        // state.
                        if (object == null) {
                            return;
                        }
                        // optInt gives 0 when success is missing, which is treated as a failure.
                        int success = object.optInt("success");
                        if (success == 1) {
                            // On success callChangeListener runs, a toast shows and
                            // BabyInformationChangeEvent is posted before the dialog closes.
                            callChangeListener();
                            BHToastUtil.show("保存成功");
                            EventBus.getDefault().post(new BabyInformationChangeEvent());
                            dismiss();
                        } else {
                            BHToastUtil.show("保存失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    private void deleteBabyGrowthRecord() {
        // Deletes by sending the same update request as save, with all three values blank.
        BabyRecordRepository.INSTANCE.putBabyRecordSomeday(getContext(), babyId, record_on, "", "", "", new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) {
                    return;
                }
                int success = object.optInt("success");
                // Same result handling as save, with delete messages.
                if (success == 1) {
                    callChangeListener();
                    BHToastUtil.show("删除成功");
                    EventBus.getDefault().post(new BabyInformationChangeEvent());
                    dismiss();
                } else {
                    BHToastUtil.show("删除失败");
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread because of its method name; a new date reloads the
     * record, which resets the rows and ruler for that day.
     */
    public void onEventMainThread(BabyGrowthRecordDateChangeEvent event) {
        record_on = event.date;
        getBabyGrowthRecord();
    }

    /**
     * date replaces record_on and is later parsed with yyyy-MM-dd, so it must use that form.
     */
    public static class BabyGrowthRecordDateChangeEvent {

        public String date;

        public BabyGrowthRecordDateChangeEvent(String date) {
            this.date = date;
        }
    }
}
