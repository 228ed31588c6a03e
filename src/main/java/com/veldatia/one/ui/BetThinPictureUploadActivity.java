/*
 * Collects a body weight and two photos, a full-body shot and a scale shot, for one of two stages
 * of a bet, then saves them to the server. On creation it reads the stage from the intent and
 * fetches the user's bet record. If that stage's weight and both photos are already present, it
 * prefills them. Picked photos are held as local paths. On commit, any path not starting with
 * "http" is uploaded first and replaced by the key returned for it, and only then is the record
 * written. A successful write fetches the record again and opens the success screen.
 */
package com.veldatia.one.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.model.other.BetThinUserInfo;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BetThinPictureUploadActivity extends BaseActivity {

    /**
     * Intent key carrying TYPE_BASE_UPLOAD or TYPE_END_UPLOAD; initView reads it once and falls
     * back to -1 when it is absent.
     */
    public static final  String EXTRA_UPLOAD_TYPE        = "extra_upload_type";
    /**
     * Request codes passed to the photo picker and switched on again in its callback to decide
     * which slot, full-body or scale, receives the picked path.
     */
    private static final int    REQUEST_CODE_IMAGE_WHOLE = 100;
    private static final int    REQUEST_CODE_IMAGE_WEIGHT = 200;
    /**
     * Sample photos opened by the two example tiles, one per slot.
     */
    private static final String URL_IMG_EXAMPLE_WHOLE    =
            "http://img.example/house/u/bet/img/2018_april/img_example_full.jpg";
    private static final String URL_IMG_EXAMPLE_SCALE    =
            "http://img.example/house/u/bet/img/2018_april/img_example_scale.jpg";

    /**
     * Stage values: 0 writes the begin_* photo fields and base_weight, 1 writes the end_* photo
     * fields and end_weight; any other value writes neither set.
     */
    public static final int TYPE_BASE_UPLOAD = 0;
    public static final int TYPE_END_UPLOAD  = 1;

    @BindView(R.id.tv_goal_weight)
    TextView    tvGoalWeight;
    @BindView(R.id.et_current_weight)
    EditText    etCurrentWeight;
    @BindView(R.id.iv_whole)
    ImageView   ivWhole;
    @BindView(R.id.iv_whole_delete)
    ImageView   ivWholeDelete;
    @BindView(R.id.iv_weight)
    ImageView   ivWeight;
    @BindView(R.id.iv_weight_delete)
    ImageView   ivWeightDelete;
    @BindView(R.id.cb_sync_post)
    AnimCheckBox cbSyncPost;
    @BindView(R.id.tv_commit)
    TextView     tvCommit;
    @BindView(R.id.iv_example_whole)
    ImageView   ivExampleWhole;
    @BindView(R.id.iv_example_weight)
    ImageView   ivExampleWeight;

    /**
     * Falls back to -1 when the extra is missing. In that case the sync option is shown and
     * checked as for the base stage, but no stage fields are prefilled or saved.
     */
    private int                   uploadType;
    private BetThinUserInfo       mBetThinUserInfo;
    /**
     * Prefilled from the record's stage weight, then overwritten by the parsed input on every
     * commit that gets past parsing.
     */
    private float                 mCurrentWeight;
    /**
     * Each path is null for an empty slot, a URL from the loaded record, a local path from the
     * picker, or, after upload, the key the uploader returned.
     */
    private String                mWholePath;
    private String                mWeightPath;
    /**
     * Local paths to upload for the current commit, rebuilt on every commit.
     */
    private List<String>          mUploadList    = new ArrayList<>();
    /**
     * Set when any photo is picked and never reset. While it is false, commit skips the upload
     * step even if a path does not start with "http".
     */
    private boolean               isNeedUpload   = false;
    @BindView(R.id.rl_sync_post)
    RelativeLayout rlSyncPost;

    @OnClick({R.id.iv_whole, R.id.iv_whole_delete, R.id.tv_commit, R.id.iv_weight, R.id.iv_weight_delete, R.id
            .iv_example_whole, R.id.iv_example_weight})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tapping an empty photo tile opens the picker for that slot, while tapping a filled one
        // shows it full screen, so replacing a photo means deleting it first.
        switch (view.getId()) {
            case R.id.iv_whole:
                if (TextUtils.isEmpty(mWholePath)) {
                    showTakePhotoDialog(REQUEST_CODE_IMAGE_WHOLE);
                } else {
                    LargeImageActivity.start(this.activity, mWholePath);
                }
                break;
            case R.id.iv_example_whole:
                DushouExampleActivity.start(this, URL_IMG_EXAMPLE_WHOLE);
                break;
            case R.id.iv_whole_delete:
                deleteImageWhole();
                break;
            case R.id.tv_commit:
                uploadBetImage();
                break;
            case R.id.iv_weight:
                if (TextUtils.isEmpty(mWeightPath)) {
                    showTakePhotoDialog(REQUEST_CODE_IMAGE_WEIGHT);
                } else {
                    LargeImageActivity.start(this.activity, mWeightPath);
                }
                break;
            case R.id.iv_example_weight:
                DushouExampleActivity.start(this, URL_IMG_EXAMPLE_SCALE);
                break;
            case R.id.iv_weight_delete:
                deleteImageWeight();
                break;
            default:
                break;
        }
        // Reports the click to the analytics helper after every branch, including default.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_thin_upload_picture);
        // Views must be bound before initView uses them, and initView must set uploadType before
        // the fetched record is shown.
        ButterKnife.bind(this);
        initView();
        getBetUserInfo();
    }

    private void initView() {
        tvGoalWeight.setText("?.?");
        uploadType = getIntent().getIntExtra(EXTRA_UPLOAD_TYPE, -1);
        // The end stage hides and unchecks the sync option, so add_post is always sent as false.
        // Every other stage starts checked and gets the live goal preview below.
        if (uploadType == BetThinPictureUploadActivity.TYPE_END_UPLOAD) {
            cbSyncPost.setChecked(false);
            rlSyncPost.setVisibility(View.GONE);
        } else {
            cbSyncPost.setChecked(true);
            rlSyncPost.setVisibility(View.VISIBLE);
            etCurrentWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An emptied field resets the goal to the placeholder instead of parsing an
                    // empty string.
                    if (s == null || s.length() == 0) {
                        tvGoalWeight.setText("?.?");
                        return;
                    }
                    float realWeight = NumberUtils.safeParseFloat(s.toString());
                    // The goal is 96% of the entered weight: for example, 80 gives 80 × 0.96 =
                    // 76.8, which is then passed through safeParseFloatWithOneDot before display.
                    float goalWeight = realWeight * 0.96f;
                    goalWeight = NumberUtils.safeParseFloatWithOneDot(goalWeight);
                    tvGoalWeight.setText("" + goalWeight);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private void getBetUserInfo() {
        // Shown here and dismissed in the callback's onFinish.
        showLoading();
        StatusApi.getBetUserInfo(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                // A null body leaves mBetThinUserInfo as it was, and while it stays null
                // putBetUserInfo writes nothing.
                if (object == null) {
                    return;
                }
                mBetThinUserInfo = FastJsonUtils.fromJson(object, BetThinUserInfo.class);
                showBetUserInfo();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        });
    }

    private void showBetUserInfo() {
        if (mBetThinUserInfo == null || etCurrentWeight == null) {
            return;
        }

        // The form is prefilled only when the record has a positive weight and both photo values
        // for this stage. A record that lacks any of these leaves the photo slots as they are.
        if (uploadType == TYPE_BASE_UPLOAD && mBetThinUserInfo.base_weight > 0 &&
                !TextUtils.isEmpty(mBetThinUserInfo.begin_pic_body) &&
                !TextUtils.isEmpty(mBetThinUserInfo.begin_pic_loadcell)) {
            mCurrentWeight = mBetThinUserInfo.base_weight;
            mWholePath = mBetThinUserInfo.begin_pic_body;
            ImageLoaderProxy.load(activity, mWholePath, ivWhole);
            ivWholeDelete.setVisibility(View.VISIBLE);
            mWeightPath = mBetThinUserInfo.begin_pic_loadcell;
            ImageLoaderProxy.load(activity, mWeightPath, ivWeight);
            ivWeightDelete.setVisibility(View.VISIBLE);
        } else if (uploadType == TYPE_END_UPLOAD && mBetThinUserInfo.end_weight > 0 &&
                !TextUtils.isEmpty(mBetThinUserInfo.end_pic_body) &&
                !TextUtils.isEmpty(mBetThinUserInfo.end_pic_loadcell)) {
            mCurrentWeight = mBetThinUserInfo.end_weight;
            mWholePath = mBetThinUserInfo.end_pic_body;
            ImageLoaderProxy.load(activity, mWholePath, ivWhole);
            ivWholeDelete.setVisibility(View.VISIBLE);
            mWeightPath = mBetThinUserInfo.end_pic_loadcell;
            ImageLoaderProxy.load(activity, mWeightPath, ivWeight);
            ivWeightDelete.setVisibility(View.VISIBLE);
        }
        // Setting the text fires the goal watcher for non-end stages, so 65.0 previews a goal of
        // 62.4. The cursor is then moved to the end of the text.
        if (mCurrentWeight > 0) {
            etCurrentWeight.setText("" + mCurrentWeight);
            etCurrentWeight.setSelection(etCurrentWeight.length());
        }
        // Runs after the weight is filled, so a positive expected_weight from the server replaces
        // the 96% preview the watcher just wrote.
        if (mBetThinUserInfo.expected_weight > 0) {
            tvGoalWeight.setText("" + mBetThinUserInfo.expected_weight);
        }
    }

    /**
     * Checks in order that the weight is non-empty, parseable and within 30 to 200, then that both
     * photos are present. It shows a toast and stops at the first failure.
     */
    private void uploadBetImage() {
        String weight = etCurrentWeight.getText().toString();
        if (TextUtils.isEmpty(weight)) {
            BHToastUtil.show("体重输入不能为空");
            return;
        }
        try {
            mCurrentWeight = Float.valueOf(weight).floatValue();
        } catch (NumberFormatException e) {
            BHToastUtil.show("体重输入不在合理范围内，请重新输入");
            return;
        }
        // Both bounds are inclusive: 30 and 200 pass, while 29.9 and 200.1 are rejected.
        if (mCurrentWeight < 30 || mCurrentWeight > 200) {
            BHToastUtil.show("体重输入不在合理范围内，请重新输入");
            return;
        }

        // Cleared first so paths from an earlier attempt are not uploaded again.
        mUploadList.clear();
        if (TextUtils.isEmpty(mWholePath)) {
            BHToastUtil.show("请选择全身照");
            return;
        } else {
            // Paths beginning with "http" came from the loaded record and are sent as they are.
            if (!mWholePath.startsWith("http")) {
                mUploadList.add(mWholePath);
            }
        }
        if (TextUtils.isEmpty(mWeightPath)) {
            BHToastUtil.show("请选择称重照");
            return;
        } else {
            if (!mWeightPath.startsWith("http")) {
                mUploadList.add(mWeightPath);
            }
        }

        // Uploads only when a photo was picked and at least one path is local; otherwise the
        // record is written directly. For example, a newly picked full-body shot next to the
        // record's scale URL uploads one file.
        if (isNeedUpload && mUploadList.size() > 0) {
            showLoading();
            QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.status,
                    new UploadHandler() {
                        @Override
                        public void onSuccess(List<QiniuModel> modelList) {
                            if (DataUtils.isEmpty(modelList)) {
                                return;
                            }
                            // Matches each result to a slot by its original path and swaps in the
                            // returned key, which putBetUserInfo then sends in place of the local
                            // path.
                            for (QiniuModel model : modelList) {
                                if (model.path.equals(mWholePath)) {
                                    mWholePath = model.key;
                                } else if (model.path.equals(mWeightPath)) {
                                    mWeightPath = model.key;
                                }
                            }
                            putBetUserInfo();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoading();
                        }

                        @Override
                        public void onError(String message) {
                            BHToastUtil.show(message);
                        }
                    }, mUploadList);
        } else {
            putBetUserInfo();
        }
    }

    private void putBetUserInfo() {
        // Without a loaded record there is no bet_activity_id to send, so nothing is written.
        if (mBetThinUserInfo == null) {
            return;
        }

        JsonParams params = new JsonParams();
        // Only the current stage's fields are sent; the other stage's fields are left out of the
        // request.
        if (uploadType == TYPE_BASE_UPLOAD) {
            params.put("begin_pic_body", mWholePath);
            params.put("begin_pic_loadcell", mWeightPath);
            params.put("base_weight", mCurrentWeight);
        } else if (uploadType == TYPE_END_UPLOAD) {
            params.put("end_pic_body", mWholePath);
            params.put("end_pic_loadcell", mWeightPath);
            params.put("end_weight", mCurrentWeight);
        }
        params.put("bet_activity_id", mBetThinUserInfo.bet_activity_id);
        params.put("add_post", cbSyncPost.isChecked());

        showLoading();
        StatusApi.putBetUserInfo(activity, params, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                // Fetching the record again prefills the form from what was just saved, and the
                // success screen opens on top of this one.
                getBetUserInfo();
                BetThinUploadSuccessActivity.start(activity, uploadType);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showTakePhotoDialog(final int requestCode) {
        // Only the first returned path is used. An empty result leaves the slot and isNeedUpload
        // unchanged.
        PhotoPickerProxy.INSTANCE.show(activity, requestCode, null, 1, true, false)
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        if (DataUtils.isEmpty(list)) {
                            return;
                        }
                        isNeedUpload = true;
                        String path = list.get(0);
                        switch (requestCode) {
                            case REQUEST_CODE_IMAGE_WHOLE:
                                mWholePath = path;
                                ImageLoaderProxy.load(activity, mWholePath, ivWhole);
                                ivWholeDelete.setVisibility(View.VISIBLE);
                                break;
                            case REQUEST_CODE_IMAGE_WEIGHT:
                                mWeightPath = path;
                                ImageLoaderProxy.load(activity, mWeightPath, ivWeight);
                                ivWeightDelete.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
    }

    /**
     * The slot is cleared only after the user confirms, and cancelling keeps both path and image.
     * A cleared slot fails commit validation until a new photo is picked.
     */
    private void deleteImageWhole() {
        new AlertDialog.Builder(activity).setMessage("确定要删除全身照吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        ivWholeDelete.setVisibility(View.GONE);
                        mWholePath = null;
                        ivWhole.setImageResource(R.drawable.ic_pic_add);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("取消", null)
                .show();
    }

    /**
     * Same confirmation flow as deleteImageWhole, for the scale photo.
     */
    private void deleteImageWeight() {
        new AlertDialog.Builder(activity)
                .setMessage("确定要删除称重照吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        ivWeightDelete.setVisibility(View.GONE);
                        mWeightPath = null;
                        ivWeight.setImageResource(R.drawable.ic_pic_add);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A null context starts nothing.
     */
    public static void start(Context context, int uploadType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BetThinPictureUploadActivity.class);
        intent.putExtra(EXTRA_UPLOAD_TYPE, uploadType);
        context.startActivity(intent);
    }

    /**
     * Retargets the caller's intent to this screen, so any extras it already carries arrive along
     * with the stage. A null context or intent starts nothing.
     */
    public static void start(Context context, int uploadType, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, BetThinPictureUploadActivity.class);
        intent.putExtra(EXTRA_UPLOAD_TYPE, uploadType);
        context.startActivity(intent);
    }
}
