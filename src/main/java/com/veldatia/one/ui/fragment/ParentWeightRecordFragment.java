/*
 * Shows a dialog pinned to the bottom of the screen for recording or editing one weight entry on
 * one date. A ruler picks the value, a camera slot attaches a photo, and send or delete go through
 * WeightRecordHelper. newInstance sets the record, date and scale-button flag before display;
 * onAttach creates the helper, onCreateView binds the views and registers on EventBus,
 * onViewCreated fills the ruler, date, photo and scale info, and onDestroyView unregisters. The
 * user key, token, ids and latest weight come from the host ParentWeightRecordActivity through
 * getParentWeightRsp, and actions that need them stop early when it returns null. Scale events
 * re-run isBindScale so the measure button follows the stored scale.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.UriProviderUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.weight.parent.ParentWeightRecordActivity;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.utils.WeightRecordHelper;
import com.veldatia.one.utils.scale.ScaleBindingHelper;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.RefreshScaleEvent;
import com.belnofen.common_library.model.ScaleUserModel;
import com.belnofen.common_library.model.family.ParentWeightRsp;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yolanda.health.qnblesdk.out.QNBleDevice;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ParentWeightRecordFragment extends BaseDialogFragment {

    public static final String TAG = "weight_record";

    @BindView(R.id.ruler)
    BooheeRulerView  ruler;
    @BindView(R.id.tv_weight)
    TextView         tvWeight;
    @BindView(R.id.tv_delete)
    TextView         tvDelete;
    @BindView(R.id.tv_date)
    TextView         tvDate;
    @BindView(R.id.iv_camera)
    ImageView        ivCamera;
    @BindView(R.id.iv_image)
    ImageView        ivImage;
    @BindView(com.veldatia.core.R.id.tv_tips)
    TextView         tvTips;
    @BindView(R.id.tv_advert)
    TextView         tvAdvert;
    @BindView(R.id.tv_unit)
    TextView         tv_unit;
    @BindView(R.id.btn_scale_record)
    SuperButton      btnScaleRecord;
    @BindView(R.id.tv_scale_name)
    TextView         tvScaleName;

    /**
     * When true and a scale is stored, the measure button and scale name are shown. Only the
     * three-argument newInstance sets it.
     */
    private boolean        isShowBindScale = false;
    /**
     * Date of the record, used for the date label and passed to both the send and delete requests.
     */
    private String         record_on;
    /**
     * Record being edited. Null means a new entry, which hides delete and makes needUpdate return
     * true.
     */
    private WeightRecord   mRecord;
    private WeightRecordHelper mHelper;
    /**
     * Path of a photo picked in this dialog, null until one is chosen. Any non-null value counts
     * as a change in needUpdate and is passed to sendRequest.
     */
    private String         mImagePath;

    public static ParentWeightRecordFragment newInstance(WeightRecord record, String recordOn) {
        return newInstance(record, recordOn, false);
    }

    /**
     * The three fields are assigned before the fragment is shown; onViewCreated and the click
     * handlers read them later.
     */
    public static ParentWeightRecordFragment newInstance(WeightRecord record, String recordOn, boolean isShowBindScale) {

        ParentWeightRecordFragment fragment = new ParentWeightRecordFragment();
        fragment.mRecord = record;
        fragment.record_on = recordOn;
        fragment.isShowBindScale = isShowBindScale;

        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Send, delete and the photo actions all depend on this helper; sendRequest checks it for
        // null.
        mHelper = new WeightRecordHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weight_record_parent, container, false);
        // Views must be bound before removeDialogPadding and before onViewCreated touches them.
        // The EventBus registration made here is undone in onDestroyView.
        ButterKnife.bind(this, v);
        EventBus.getDefault()
                .register(this);
        removeDialogPadding();
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateDate(record_on);

        // When getWeightUnit is true, the ruler spans 50 to 400 and starts at getWeight(mRecord)
        // passed through WeightUnitManager.getWeight. Otherwise it spans 25 to 200 and starts at
        // the kilogram value itself.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            ruler.init(50f, 400f, WeightUnitManager.INSTANCE.getWeight(getContext(), getWeight(mRecord)), 1f, 10, new
                    BooheeRulerView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(float value) {
                            // Ruler callbacks can still arrive after the fragment is removed; they
                            // are ignored then so tvWeight is not written.
                            if (isRemoved()) {
                                return;
                            }
                            updateWeightView(value);
                        }
                    });
        } else {
            ruler.init(25.0f, 200.0f, getWeight(mRecord), 1f, 10, new BooheeRulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    if (isRemoved()) {
                        return;
                    }
                    updateWeightView(value);
                }
            });
        }

        // The unit label follows the same WeightUnitManager setting that chose the ruler range
        // above.
        tv_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));

        showImage(mRecord);
        if (mRecord == null) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
        }
        isBindScale();

        // Dismisses first, then starts ScaleBindingHelper.startScan for the host's member. If the
        // host has no response yet, the dialog still closes but no scan starts.
        VIewExKt.setOnAvoidMultipleClickListener(btnScaleRecord, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                dismiss();
                if (getParentWeightRsp() == null) return;
                // The latest reading is passed as "" whenever TextUtils.isEmpty is true, which
                // includes null.
                ScaleBindingHelper.startScan((Activity) getContext(), 106, new ScaleUserModel(String.valueOf(getParentWeightRsp().getData()
                        .getId()), getParentWeightRsp().getData().getUser_key(), getParentWeightRsp().getData()
                                .getToken(), getParentWeightRsp().getData().getHeight(), TextUtils.isEmpty
                        (getParentWeightRsp().getData().getWeight_record().getData().getLatest()) ? "" :
                        getParentWeightRsp().getData().getWeight_record().getData().getLatest(),
                        String.valueOf(getParentWeightRsp().getData().getAge()), getParentWeightRsp().getData()
                        .getSex(), getParentWeightRsp().getData().getBirthday()));
            }
        });
    }

    private void isBindScale() {
        // A scale counts as bound only when one is stored and its mac is non-empty; the advert
        // view is shown in every other case.
        WeightScale scale = OnePreference.getWeightScale();
        if (scale != null && !TextUtils.isEmpty(scale.mac)) {
            tvAdvert.setVisibility(View.GONE);
            initScaleInfo(true, scale);
        } else {
            tvAdvert.setVisibility(View.VISIBLE);
            initScaleInfo(false, scale);
        }
    }

    private void initScaleInfo(boolean isBind, WeightScale scale) {
        // scale is dereferenced only in this branch, where isBind guarantees it is non-null.
        if (isBind && isShowBindScale) {
            btnScaleRecord.setVisibility(View.VISIBLE);
            tvScaleName.setVisibility(View.VISIBLE);
            tvScaleName.setText(String.format("已绑定: %s", scale.showName()));
            btnScaleRecord.setText((ScaleBindingHelper.isWeighingScale() ? "体重秤测量": "体脂秤测量"));
        } else {
            btnScaleRecord.setVisibility(View.GONE);
            tvScaleName.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    @OnClick({ com.veldatia.boohee_shop.R.id.iv_close, R.id.tv_send, R.id.iv_camera, R.id.tv_delete })
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks arrive here through the view binding. trackViewOnClick at the end runs for every
        // id, including the default case.
        switch (v.getId()) {
            case com.veldatia.boohee_shop.R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_send:
                // Unchanged data just closes the dialog without a request; sendRequest itself
                // never calls dismiss.
                if (needUpdate()) {
                    sendRequest();
                } else {
                    dismiss();
                }
                break;
            case R.id.iv_camera:
                // An existing record photo opens the large view. Otherwise the helper's photo
                // dialog is subscribed to, and the first returned path becomes mImagePath.
                if (hasPhoto(mRecord)) {
                    mHelper.goLargeImage(getActivity(), mRecord);
                } else {
                    mHelper.showTakePhotoDialog()
                            .subscribe(new Consumer<List<String>>() {
                                @Override
                                public void accept(List<String> list) throws Exception {
                                    // A null or empty result leaves mImagePath and the image
                                    // unchanged, so an earlier pick survives a cancelled second
                                    // one.
                                    if (list != null && list.size() > 0) {
                                        if (!ListUtil.isEmpty(list)) {
                                            mImagePath = list.get(0);
                                        }
                                        if (!TextUtils.isEmpty(mImagePath)) {
                                            ImageLoaderProxy.load(getActivity(), UriProviderUtils.INSTANCE
                                                    .getUri(getActivity(), new File(mImagePath)), ivImage);
                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_delete:
                // The dialog is not cancelable, so only its two buttons close it; cancel has no
                // listener and simply closes it.
                new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                        .setCancelable(false)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // trackDialog is called on both paths, which is why the early
                                // return repeats it.
                                if (getParentWeightRsp() == null) {
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    return;
                                }
                                // Deletes the entry for record_on using the host's user key and
                                // token. The false argument is passed to the helper as is.
                                mHelper.deleteWeight(record_on, false, getParentWeightRsp().getData()
                                        .getUser_key(), getParentWeightRsp().getData().getToken());
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置宽度为屏宽、靠近屏幕底部。
        Dialog dialog = getDialog();
        // Window setup runs here because the dialog window exists by now. It gets a transparent
        // background, full width, wrapped height, bottom gravity and the DialogBottomInOut
        // animation style.
        if (dialog.getWindow() != null) {
            dialog.getWindow()
                    .setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = dialog.getWindow()
                    .getAttributes();
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R
                        .color.transparent)));
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(dm);

                wlp.gravity = Gravity.BOTTOM;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
                window.setWindowAnimations(R.style.DialogBottomInOut);
            }

        }
        // Unlike btnScaleRecord, tapping the advert starts the scan without dismissing the dialog
        // first.
        VIewExKt.setOnAvoidMultipleClickListener(tvAdvert, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (getParentWeightRsp() == null) return;
                ScaleBindingHelper.startScan((Activity) getContext(), 106, new ScaleUserModel(String.valueOf(getParentWeightRsp().getData()
                        .getId()), getParentWeightRsp().getData().getUser_key(), getParentWeightRsp().getData()
                                .getToken(), getParentWeightRsp().getData().getHeight(), TextUtils.isEmpty
                        (getParentWeightRsp().getData().getWeight_record().getData().getLatest()) ? "" :
                        getParentWeightRsp().getData().getWeight_record().getData().getLatest(),
                        String.valueOf(getParentWeightRsp().getData().getAge()), getParentWeightRsp().getData()
                        .getSex(), getParentWeightRsp().getData().getBirthday()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView. Without it, the bus would keep delivering
        // scale events to a fragment whose views are gone.
        EventBus.getDefault()
                .unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK drops the record's photos locally and resets the image and
        // tip text. The null checks cover a result arriving when the views are not bound.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (mRecord != null) {
                mRecord.photos = null;
            }
            if (ivImage != null && tvTips != null) {
                ivImage.setImageResource(R.color.transparent);
                tvTips.setText("用照片记录改变");
            }
        }
    }

    private void updateDate(String date) {
        // Today and yesterday get fixed labels; any other date is reformatted with the year, month
        // and day pattern.
        if (DateFormatUtils.isToday(date)) {
            tvDate.setText("今天");
        } else if (DateFormatUtils.isYeterday(date)) {
            tvDate.setText("昨天");
        } else {
            tvDate.setText(DateFormatUtils.string2String(date, "yyyy年M月d日"));
        }
    }

    private void showImage(WeightRecord record) {
        if (hasPhoto(record)) {
            // Loads the first photo's thumbnail, with img_weight_camera as the placeholder.
            ImageLoaderProxy.load(this, record.photos.get(0).thumb_photo_url, R.drawable
                    .img_weight_camera, ivImage);
            tvTips.setText("点击查看大图");
        } else {
            tvTips.setText("用照片记录改变");
        }
    }

    /**
     * Returns the start value in kilograms. Example: a record weight of "25" fails isWeightValid,
     * so the host's latest reading is parsed instead; if that is also outside 30 to 200, the start
     * value becomes 50.
     */
    private float getWeight(WeightRecord record) {
        float weight = record != null ? ArithmeticUtil.safeParseFloat(record.weight) : 0.0f;
        if (!isWeightValid(weight) && getParentWeightRsp() != null) {
            weight = ArithmeticUtil.safeParseFloat(TextUtils.isEmpty(getParentWeightRsp().getData()
                    .getWeight_record().getData().getLatest()) ? "" : getParentWeightRsp().getData()
                    .getWeight_record()
                    .getData().getLatest());
        }
        if (!isWeightValid(weight)) {
            weight = 50;
        }
        return weight;
    }

    private boolean hasPhoto(WeightRecord record) {
        return record != null && record.photos != null && record.photos.size() > 0;
    }

    private void updateWeightView(float weight) {
        // String.valueOf on a float always keeps a decimal, so 60f becomes "60.0". This text is
        // what needUpdate compares with mRecord.weight.
        tvWeight.setText(String.valueOf(weight));
    }

    /**
     * True for a new record, empty text, text that differs from mRecord.weight, or a newly picked
     * photo. In kilograms the comparison is textual, so "60.0" counts as a change from "60"; jin is
     * halved and compared as a number.
     */
    private boolean needUpdate() {
        if (mRecord == null) {
            return true;
        }
        // Either emptiness check returning true sends the request without comparing values.
        if (this.tvWeight != null && (TextUtils.isEmpty(this.tvWeight.getText())
                || TextUtils.isEmpty(this.tvWeight.getText().toString()))) {
            return true;
        } else if (this.tvWeight != null && WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            // The ruler shows jin; compare in kilograms as the record is kept.
            if (ArithmeticUtil.safeParseFloat(NumberUtils.formatFloatWithOneDouble(Float.valueOf(this.tvWeight.getText()
                    .toString()) / 2)) != ArithmeticUtil.safeParseFloat(mRecord.weight)) {
                return true;
            }
        } else if (this.tvWeight != null && !this.tvWeight.getText()
                .toString()
                .equals(mRecord.weight)) {
            return true;
        }
        // Reached only when the weight matches the record, so a new photo alone still triggers a
        // send.
        if (mImagePath != null) {
            return true;
        }
        return false;
    }

    private boolean isWeightValid(float weight) {
        // Both bounds are inclusive: 30 and 200 pass, 29.9 fails.
        return weight >= 30f && weight <= 200;
    }

    private void sendRequest() {
        // If any of these is missing, nothing is sent and the dialog stays open.
        if (mHelper == null || tvWeight == null || getParentWeightRsp() == null) return;
        // Example: a ruler text of "121.0" becomes 60.5 before formatting, so the request carries
        // half the shown number. The other branch sends the text unchanged.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            mHelper.sendRequest("record", NumberUtils.formatFloatWithOneDouble(Float.valueOf(tvWeight
                    .getText()
                    .toString()) / 2), record_on, mImagePath, getParentWeightRsp().getData().getUser_key
                    (), getParentWeightRsp().getData().getToken());
        } else {
            mHelper.sendRequest("record", tvWeight.getText()
                    .toString(), record_on, mImagePath, getParentWeightRsp().getData().getUser_key(),
                    getParentWeightRsp().getData().getToken());
        }
    }

    /**
     * EventBus picks these handlers by name and runs them on the main thread. Each one re-reads
     * the stored scale and refreshes the advert, button and scale name.
     */
    public void onEventMainThread(QNBleDevice event) {
        isBindScale();
    }

    public void onEventMainThread(RefreshScaleEvent event) {
        isBindScale();
    }

    public ParentWeightRsp getParentWeightRsp() {
        // Returns null when the fragment is detached, when its host is any other activity, or when
        // the host's response is not loaded yet.
        if (getActivity() != null && getActivity() instanceof ParentWeightRecordActivity) {
            if (((ParentWeightRecordActivity) getActivity()).getParentWeightRsp() != null) {
                return ((ParentWeightRecordActivity) getActivity()).getParentWeightRsp();
            }
        }
        return null;
    }
}
