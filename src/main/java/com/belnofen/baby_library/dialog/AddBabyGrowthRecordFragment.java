/*
 * Shows a bottom-sheet dialog for viewing, editing, saving or deleting one day's height, weight
 * and head-circumference record for a baby. When the view is created, the dialog loads the record
 * for record_on, fills the three rows and selects the height row on the ruler. Moving the ruler
 * rewrites the selected row's text and its remembered value. Save sends the three row texts to the
 * repository, and delete sends three empty strings. Live readings from a connected scale switch
 * the dialog to the weight row and track the reading. EventBus is registered in onCreateView and
 * unregistered in onDestroyView, and the scale subscription is disposed there as well.
 */
package com.belnofen.baby_library.dialog;

import com.veldatia.one.ui.fragment.BabyGrowthRecordDatePickFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.allen.library.SuperButton;
import com.veldatia.core.eventbus.OpenScaleEvent;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.api.BabyRecordRepository;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.RefreshScaleEvent;
import com.belnofen.common_library.model.WeightEvent;
import com.belnofen.common_library.model.other.BabyGrowthRecordItem;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;

import org.json.JSONObject;

public class AddBabyGrowthRecordFragment extends BaseDialogFragmentV2 implements View.OnClickListener {
    public static final String TAG = "AddBabyGrowthRecordFragment";
    private int babyId;
    private LinearLayout llBabyHeight;
    private LinearLayout llBabyWeight;
    private LinearLayout llBabyHeadGirth;
    private LinearLayout llDeleteHeight;
    private LinearLayout llDeleteWeight;
    private LinearLayout llDeleteHeadGirth;
    private TextView tvBabyHeight;
    private TextView tvBabyWeight;
    private TextView tvBabyHeadGirth;

    /**
     * Last value for each measurement, used as the ruler's starting point when its row is
     * selected. These start at 60 cm, 8 kg and 40 cm, and refreshRecordView resets them to the
     * same numbers when a row is cleared.
     */
    private float heightDefault = 60.0f;
    private float weightDefault = 8.0f;
    private float headGirthDefault = 40.0f;
    private BooheeRulerView ruler;
    private TextView tvUnit;
    private static final int TYPE_RECORD_HEIGHT = 0;
    private static final int TYPE_RECORD_WEIGHT = 1;
    private static final int TYPE_RECORD_HEAD_GIRTH = 2;
    private TextView tvGrowthRecord;
    private TextView tvMeasuringTip;
    private TextView tvDelete;
    private TextView tvCancel;
    private TextView tvSave;
    private SuperButton sbtWeight;
    private BabyGrowthRecordItem babyGrowthRecordItem;
    private String record_on;
    /**
     * True while the weight row is selected, so a scale reading only switches to the weight row
     * when another row is active.
     */
    private boolean isSelectWeight = false;
    private Disposable disposable;
    private LinearLayout llGrowthRecord;
    private TextView tvWeightTip;
    private TextView tvDate;
    private String birthday;
    /**
     * Computed once in initData from birthday. requestUpdateRecord compares it with recordDate to
     * refuse records made after age 18.
     */
    private Date eighteenYearsAfterBirth;
    /**
     * Parsed from record_on in refreshUI. It stays null until the first load finishes, and save
     * does nothing until then.
     */
    private Date recordDate;


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Opens the date picker, seeded with the current record date and the birthday.
        if (view.getId() == R.id.tv_date) {
            BabyGrowthRecordDatePickFragment.newInstance(record_on, birthday).show(getActivity(), getChildFragmentManager(), "BabyGrowthRecordDatePickFragment");
        } else if (view.getId() == R.id.ll_baby_height) {
            // Each row click records which row is active, rebuilds the ruler over that row's range
            // from its remembered value, and highlights the row. The ranges are 40–230 cm for
            // height, 1–100 kg for weight and 30–80 cm for head circumference.
            isSelectWeight = false;
            initRuler(TYPE_RECORD_HEIGHT, 40f, 230f, heightDefault);
            dealSelectProcess(llBabyHeight, llBabyWeight, llBabyHeadGirth);
        } else if (view.getId() == R.id.ll_baby_weight) {
            isSelectWeight = true;
            initRuler(TYPE_RECORD_WEIGHT, 1f, 100f, weightDefault);
            dealSelectProcess(llBabyWeight, llBabyHeight, llBabyHeadGirth);
        } else if (view.getId() == R.id.ll_baby_head_girth) {
            isSelectWeight = false;
            initRuler(TYPE_RECORD_HEAD_GIRTH, 30f, 80f, headGirthDefault);
            dealSelectProcess(llBabyHeadGirth, llBabyHeight, llBabyWeight);
        } else if (view.getId() == R.id.ll_delete_height) {
            // The per-row delete buttons only clear the row locally and reset its default. Nothing
            // is sent until Save, which then submits an empty string for that measurement.
            refreshRecordView(TYPE_RECORD_HEIGHT, 60f, "", false);
        } else if (view.getId() == R.id.ll_delete_weight) {
            refreshRecordView(TYPE_RECORD_WEIGHT, 8f, "", false);
        } else if (view.getId() == R.id.ll_delete_head_girth) {
            refreshRecordView(TYPE_RECORD_HEAD_GIRTH, 40f, "", false);
        } else if (view.getId() == R.id.tv_delete) {
            // Whole-record deletion asks for confirmation first. deleteBabyGrowthRecord runs only
            // from the positive button.
            new AlertDialog.Builder(getActivity())
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            deleteBabyGrowthRecord();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (view.getId() == R.id.tv_save) {
            requestUpdateRecord();
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.sbt_weight) {
            // Asks the rest of the app, through EventBus, to open the scale.
            EventBus.getDefault().post(new OpenScaleEvent());
        }
        // Runs after every branch, so each click is reported to analytics whichever view it came
        // from.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the arguments straight into fields. currentDate becomes record_on, which refreshUI
     * parses as "yyyy-MM-dd", so callers should pass that format.
     */
    public static AddBabyGrowthRecordFragment newInstance(int babyId, String birthday, String currentDate) {
        AddBabyGrowthRecordFragment fragment = new AddBabyGrowthRecordFragment();
        fragment.babyId = babyId;
        fragment.birthday = birthday;
        fragment.record_on = currentDate;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View real = inflater.inflate(R.layout.fragment_add_baby_growth_record, container, false);
        // The registration is paired with the unregister in onDestroyView. It lets the date-change
        // and scale events below reach this dialog.
        EventBus.getDefault().register(this);
        removeDialogPadding();
        return real;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDate = view.findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);
        llGrowthRecord = view.findViewById(R.id.ll_growth_record);
        llBabyHeight = view.findViewById(R.id.ll_baby_height);
        llBabyHeight.setOnClickListener(this);
        llDeleteHeight = view.findViewById(R.id.ll_delete_height);
        llDeleteHeight.setOnClickListener(this);
        tvBabyHeight = view.findViewById(R.id.tv_baby_height);
        llBabyWeight = view.findViewById(R.id.ll_baby_weight);
        llBabyWeight.setOnClickListener(this);
        llDeleteWeight = view.findViewById(R.id.ll_delete_weight);
        llDeleteWeight.setOnClickListener(this);
        tvBabyWeight = view.findViewById(R.id.tv_baby_weight);
        llBabyHeadGirth = view.findViewById(R.id.ll_baby_head_girth);
        llBabyHeadGirth.setOnClickListener(this);
        llDeleteHeadGirth = view.findViewById(R.id.ll_delete_head_girth);
        llDeleteHeadGirth.setOnClickListener(this);
        tvBabyHeadGirth = view.findViewById(R.id.tv_baby_head_girth);
        tvGrowthRecord = view.findViewById(R.id.tv_growth_record);
        tvUnit = view.findViewById(R.id.tv_unit);
        ruler = view.findViewById(R.id.ruler);
        sbtWeight = view.findViewById(R.id.sbt_weight);
        tvMeasuringTip = view.findViewById(R.id.tv_measuring_tip);
        sbtWeight.setOnClickListener(this);
        tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvSave = view.findViewById(R.id.tv_save);
        tvWeightTip = view.findViewById(R.id.tv_weight_tip);
        tvSave.setOnClickListener(this);
        ruler.setIndicatorColor(Color.parseColor("#8CD7D1"));
        // initData must run before any save, because requestUpdateRecord returns early while
        // eighteenYearsAfterBirth is null.
        initData();
        getBabyGrowthRecord();
        //体重称消息
        disposable = AccountManager.INSTANCE.getMWeightPublisher().subscribe(new Consumer<WeightEvent>() {
            @Override
            public void accept(WeightEvent weightEvent) throws Exception {
                if (!isSelectWeight) {
                    isSelectWeight = true;
                    initRuler(TYPE_RECORD_WEIGHT, 1f, 100f, weightDefault);
                    dealSelectProcess(llBabyWeight, llBabyHeight, llBabyHeadGirth);
                }
                if (weightEvent.isStable()) {
                    tvWeightTip.setVisibility(View.INVISIBLE);
                    // Delete comes back only when a stored record with body info exists, which
                    // matches the rule refreshUI applies.
                    tvDelete.setVisibility(babyGrowthRecordItem != null && babyGrowthRecordItem.body_info != null ? View.VISIBLE : View.INVISIBLE);
                    sbtWeight.setVisibility(View.VISIBLE);
                    tvMeasuringTip.setVisibility(View.GONE);
                    tvGrowthRecord.setText(NumberUtils.formatFloatWithOneDot(weightEvent.getWeight()));
                    tvBabyWeight.setText(NumberUtils.formatFloatWithOneDot(weightEvent.getWeight()));
                    try {
                        // If the reading can't be parsed, the exception is swallowed. The texts
                        // already set above stay, and the ruler keeps its previous range and
                        // value.
                        float weight = Float.valueOf(weightEvent.getWeight());
                        isSelectWeight = true;
                        initRuler(TYPE_RECORD_WEIGHT, 1f, 100f, weight);
                        dealSelectProcess(llBabyWeight, llBabyHeight, llBabyHeadGirth);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ruler.setVisibility(View.VISIBLE);
                } else {
                    tvWeightTip.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.INVISIBLE);
                    sbtWeight.setVisibility(View.GONE);
                    tvMeasuringTip.setVisibility(View.VISIBLE);
                    ruler.setVisibility(View.INVISIBLE);
                    tvGrowthRecord.setText(NumberUtils.formatFloatWithOneDot(weightEvent.getWeight()));
                    tvBabyWeight.setText(NumberUtils.formatFloatWithOneDot(weightEvent.getWeight()));
                }
            }
        }, new HttpErrorConsumer());
        // Sets the scale button's label once the view exists. The EventBus handlers call this
        // again later when a device or scale setting changes.
        bodyFatScale();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Anchors the dialog to the bottom at full width with a transparent background and slide
        // animation. It skips all of this if the dialog has no window.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initData() {
        eighteenYearsAfterBirth = DateFormatUtils.getYear(birthday, 18);
    }


    private void getBabyGrowthRecord() {
        // Shows the date as, for example, "2024年3月5日" for "2024-03-05". It then fetches that day's
        // record, with the loading indicator cleared in onFinish whether or not the request
        // succeeds.
        tvDate.setText(DateFormatUtils.string2String(record_on, "yyyy年M月d日"));
        showLoading();
        BabyRecordRepository.INSTANCE.getBabyRecordSomeday(getActivity(), babyId, record_on, new OkHttpCallback() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    // A null response leaves babyGrowthRecordItem as it was, so a failed reload
                    // after a date change can show the previous day's values.
                    babyGrowthRecordItem = FastJsonUtils.fromJson(object, BabyGrowthRecordItem.class);
                }

                refreshUI();
            }
        });

    }

    private void refreshUI() {
        // Returns without touching views when they haven't been bound.
        if (llGrowthRecord == null) {
            return;
        }
        recordDate = DateFormatUtils.string2date(record_on, "yyyy-MM-dd");
        // For each measurement present in body_info, the text is shown as received, the parsed
        // value becomes the ruler default, and the delete button is shown. A missing measurement
        // resets to the initial default with blank text.
        if (babyGrowthRecordItem != null && babyGrowthRecordItem.body_info != null) {
            tvDelete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(babyGrowthRecordItem.body_info.last_height)) {
                refreshRecordView(TYPE_RECORD_HEIGHT, NumberUtils.safeParseFloatWithOneDot(babyGrowthRecordItem.body_info.last_height), babyGrowthRecordItem.body_info.last_height, true);
            } else {
                refreshRecordView(TYPE_RECORD_HEIGHT, 60f, "", false);
            }
            if (!TextUtils.isEmpty(babyGrowthRecordItem.body_info.last_weight)) {
                refreshRecordView(TYPE_RECORD_WEIGHT, NumberUtils.safeParseFloatWithOneDot(babyGrowthRecordItem.body_info.last_weight), babyGrowthRecordItem.body_info.last_weight, true);
            } else {
                refreshRecordView(TYPE_RECORD_WEIGHT, 8f, "", false);
            }
            if (!TextUtils.isEmpty(babyGrowthRecordItem.body_info.last_head_length)) {
                refreshRecordView(TYPE_RECORD_HEAD_GIRTH, NumberUtils.safeParseFloatWithOneDot(babyGrowthRecordItem.body_info.last_head_length), babyGrowthRecordItem.body_info.last_head_length, true);
            } else {
                refreshRecordView(TYPE_RECORD_HEAD_GIRTH, 40f, "", false);
            }
        } else {
            refreshRecordView(TYPE_RECORD_HEIGHT, 60f, "", false);
            refreshRecordView(TYPE_RECORD_WEIGHT, 8f, "", false);
            refreshRecordView(TYPE_RECORD_HEAD_GIRTH, 40f, "", false);
            tvDelete.setVisibility(View.INVISIBLE);
        }
        // Every load ends with the height row selected and the ruler started at heightDefault.
        // That is the loaded height, or 60 when none exists.
        isSelectWeight = false;
        dealSelectProcess(llBabyHeight, llBabyWeight, llBabyHeadGirth);
        initRuler(TYPE_RECORD_HEIGHT, 40f, 230f, heightDefault);

    }

    private void initRuler(int recordType, float min, float max, float defaultValue) {
        if (recordType == TYPE_RECORD_WEIGHT) {
            // Weight is labelled in kilograms, and the other two rows in centimetres.
            tvUnit.setText("公斤");
        } else {
            tvUnit.setText("厘米");
        }
        // Each call replaces the ruler listener, so changes are always written to the row the
        // ruler was last initialised for.
        ruler.init(min, max, defaultValue, 1f, 10, new BooheeRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float currentValue) {
                // Skips updates that arrive after the fragment is removed, since the views are no
                // longer shown.
                if (isRemoved()) {
                    return;
                }
                // The row text is String.valueOf of the ruler value, so 72.5f becomes "72.5". That
                // text is exactly what Save submits.
                tvGrowthRecord.setText(String.valueOf(currentValue));
                if (recordType == TYPE_RECORD_HEIGHT) {
                    refreshRecordView(TYPE_RECORD_HEIGHT, currentValue, String.valueOf(currentValue), true);
                } else if (recordType == TYPE_RECORD_WEIGHT) {
                    refreshRecordView(TYPE_RECORD_WEIGHT, currentValue, String.valueOf(currentValue), true);
                } else if (recordType == TYPE_RECORD_HEAD_GIRTH) {
                    refreshRecordView(TYPE_RECORD_HEAD_GIRTH, currentValue, String.valueOf(currentValue), true);
                }
            }
        });
    }

    /**
     * Sets the remembered default, the displayed text and the delete button's visibility for one
     * measurement. An unknown type changes nothing.
     */
    private void refreshRecordView(int recordType, float defaultValue, String text, boolean isShowDelete) {
        if (recordType == TYPE_RECORD_HEIGHT) {
            heightDefault = defaultValue;
            tvBabyHeight.setText(text);
            llDeleteHeight.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        } else if (recordType == TYPE_RECORD_WEIGHT) {
            weightDefault = defaultValue;
            tvBabyWeight.setText(text);
            llDeleteWeight.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        } else if (recordType == TYPE_RECORD_HEAD_GIRTH) {
            headGirthDefault = defaultValue;
            tvBabyHeadGirth.setText(text);
            llDeleteHeadGirth.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        }
    }

    private void dealSelectProcess(LinearLayout currentBabyInformationView, LinearLayout other1, LinearLayout other2) {
        // Returns when detached, because the white color lookup needs the activity as context.
        if (getActivity() == null) {
            return;
        }
        currentBabyInformationView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        other1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        other2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    private void requestUpdateRecord() {
        // Returns silently if either date is unavailable, for example before the record has
        // loaded.
        if (eighteenYearsAfterBirth == null || recordDate == null) {
            return;
        }
        // Compares milliseconds. With a birthday of 2010-05-01, the limit is 2028-05-01, so a
        // record dated 2028-05-02 is refused with a toast and no request is sent. A record on the
        // limit day itself is accepted.
        if (eighteenYearsAfterBirth.getTime() < recordDate.getTime()) {
            BHToastUtil.show("超过18岁，暂不支持记录");
            return;
        }
        showLoading();
        // Sends the displayed texts as-is. A cleared row sends an empty string for that
        // measurement.
        String height = tvBabyHeight.getText().toString().trim();
        String weight = tvBabyWeight.getText().toString().trim();
        String headCircumference = tvBabyHeadGirth.getText().toString().trim();
        BabyRecordRepository.INSTANCE.putBabyRecordSomeday(getContext(), babyId, record_on, height, weight, headCircumference, new OkHttpCallback() {
            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void ok(JSONObject object) {
                if (object == null) {
                    return;
                }
                // Only success equal to 1 counts as saved. The dialog then notifies its change
                // listener and EventBus subscribers and closes. Any other value keeps it open with
                // a failure toast.
                if (object.optInt("success") == 1) {
                    callChangeListener();
                    BHToastUtil.show("保存成功");
                    EventBus.getDefault().post(new BabyInformationChangeEvent());
                    dismiss();
                } else {
                    BHToastUtil.show("保存失败");
                }
            }
        });
    }


    /**
     * 删除宝宝成长记录
     */
    private void deleteBabyGrowthRecord() {
        // Deletion reuses the save endpoint with all three measurements empty for record_on. The
        // success handling mirrors the save path.
        BabyRecordRepository.INSTANCE.putBabyRecordSomeday(getContext(), babyId, record_on, "", "", "", new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) {
                    return;
                }
                if (object.optInt("success") == 1) {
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
        // Disposing first stops scale readings from updating views that are being destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A date-change event replaces record_on and reloads, so the rows, recordDate and ruler all
     * follow the new date.
     */
    public void onEventMainThread(com.veldatia.one.ui.fragment.AddBabyGrowthRecordFragment.BabyGrowthRecordDateChangeEvent event) {
        this.record_on = event.date;
        getBabyGrowthRecord();
    }

    public void onEventMainThread(QNBleDevice qnBleDevice) {
        bodyFatScale();
    }

    public void onEventMainThread(RefreshScaleEvent setScaleEvent) {
        bodyFatScale();
    }

    private void bodyFatScale() {
        // A missing saved scale is treated as an empty one. The button reads "体脂秤" when no scale
        // MAC is stored, and "测体重" otherwise.
        WeightScale weightScale = OnePreference.getWeightScale();
        if (weightScale == null) {
            weightScale = new WeightScale();
        }
        sbtWeight.setText(TextUtils.isEmpty(weightScale.mac) ? "体脂秤" : "测体重");
    }

    public static class BabyGrowthRecordDateChangeEvent {
        /**
         * Date string for the record, in the same form as record_on.
         */
        public String date;

        public BabyGrowthRecordDateChangeEvent(String date) {
            this.date = date;
        }
    }

}
