/*
 * A bottom dialog that shows live weight readings next to the server's record for today, lets the
 * user attach a photo and uploads the weight when something changed. On attach it fixes today's
 * date and creates a WeightRecordHelper. Once the view exists it picks role credentials and
 * fetches today's record, and the response fills mRecord and the photo thumbnail. Other code
 * pushes scale readings in through showUnstableWeight and showStableWeight. The send button
 * compares the display with mRecord before uploading, a photo-deletion event clears the stored
 * photos, and stopping the fragment stops the scale scan.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.core.R;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.UriProviderUtils;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.DeleteWeightPhoto;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.fragment.base.DetachableDialogFragment;
import com.veldatia.one.utils.WeightRecordHelper;
import com.veldatia.one.utils.scale.ScaleScanUtils;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LefuWeightRecordFragment extends DetachableDialogFragment {
    public static final String TAG = "LefuWeightRecordFragment";
    @BindView(com.veldatia.one.R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.tv_tips)
    TextView        tvTips;
    @BindView(com.veldatia.one.R.id.tv_weight)
    TextView        tvWeight;
    @BindView(com.veldatia.one.R.id.iv_camera)
    View            ivCamera;

    @BindView(R.id.tv_cancel)
    TextView        tvCancel;
    @BindView(com.veldatia.one.R.id.tv_send)
    TextView        tvSend;

    /**
     * Created in onAttach; it opens the photo picker and the large-image view, and it performs the
     * upload.
     */
    private WeightRecordHelper mHelper;
    /**
     * Today's record from the server; it stays null until the fetch succeeds, and needUpdate
     * treats null as a reason to send.
     */
    private WeightRecord       mRecord;
    /**
     * Set only after a photo is picked; once non-null, needUpdate always asks for a send.
     */
    private String             mImagePath;
    private Unbinder           mUnbinder;

    /**
     * Date as "yyyy-MM-dd"; the same string is used for the fetch and for the upload.
     */
    private String record_on;

    /**
     * Both stay empty unless the account is a parent with a scale user model; they are passed to
     * the fetch and the upload.
     */
    private String role_user_key = "";
    private String role_token    = "";

    public static LefuWeightRecordFragment newInstance() {
        LefuWeightRecordFragment fragment = new LefuWeightRecordFragment();
        return fragment;
    }

    @OnClick({
            com.veldatia.one.R.id.iv_camera, R.id.tv_cancel, com.veldatia.one.R.id.tv_send
    })
    @SuppressLint("CheckResult")
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldatia.one.R.id.iv_camera:
                // When the record already has a photo the camera icon opens it full size;
                // otherwise only the first picked path is kept and previewed through a content
                // URI.
                if (hasPhoto(mRecord)) {
                    mHelper.goLargeImage(getActivity(), mRecord);
                } else {
                    mHelper.showTakePhotoDialog().subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(List<String> strings) throws Exception {
                            if (strings != null && strings.size() > 0) {
                                mImagePath = strings.get(0);

                                ImageLoaderProxy.load(getActivity(), UriProviderUtils.INSTANCE.getUri(getActivity(), new File(mImagePath)), ivImage);
                            }
                        }
                    });
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case com.veldatia.one.R.id.tv_send:
                // The server is called only when needUpdate finds a difference; otherwise the
                // dialog just closes.
                if (needUpdate()) {
                    sendRequest();
                } else {
                    dismiss();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Date date = new Date();
        // Computed once on attach, so a dialog left open past midnight still records against the
        // earlier day.
        record_on = DateFormatUtils.date2string(date, "yyyy-MM-dd");
        mHelper = new WeightRecordHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_lefu_weight_record, container, false);

        TextView tvUnit = (TextView) view.findViewById(com.veldatia.one.R.id.tv_unit);
        tvUnit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        mUnbinder = ButterKnife.bind(this, view);

        // EventBus throws if the same subscriber registers twice, and the view can be recreated,
        // so the check comes first; onDestroyView removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before getTodayWeightRecord so the fetch uses the parent's role credentials.
        if (AccountManager.isParent() && AccountManager.getScaleUserModel() != null) {
            role_user_key = AccountManager.getScaleUserModel().getRole_user_key();
            role_token = AccountManager.getScaleUserModel().getRole_token();
        }

        getTodayWeightRecord();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bottom-anchored, full width, transparent background and slide animation; if there is no
        // window, nothing is styled.
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(com.veldatia.one.R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void getTodayWeightRecord() {
        RecordApi.getWeightsSomeday(record_on, getActivity(), role_user_key, role_token, new OkHttpCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void ok(JSONObject object) {
                // A null body leaves mRecord null, so a later send will always upload.
                if (object == null) return;

                mRecord = FastJsonUtils.fromJson(object, WeightRecord.class);
                showImage(mRecord);
            }
        });
    }

    private void showImage(WeightRecord record) {
        // tvTips is null once ButterKnife has unbound the view, which guards responses that arrive
        // after onDestroyView.
        if (null == tvTips) {
            return;
        }
        if (hasPhoto(record)) {
            // Shows the first photo's thumbnail with the camera drawable as placeholder, and
            // switches the hint text to the view-large prompt.
            ImageLoaderProxy.load(this, record.photos.get(0).thumb_photo_url, com.veldatia.one.R.drawable.img_weight_camera, ivImage);
            tvTips.setText("点击查看大图");
        } else {
            tvTips.setText("拍照记录");
        }
    }

    public void showUnstableWeight(final String value) {
        if (tvWeight == null || TextUtils.isEmpty(value)) return;
        // The raw value is parsed as a float and converted to the display unit; non-numeric text
        // makes Float.valueOf throw.
        tvWeight.setText(WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)) + "");
    }

    public void showStableWeight(final String value) {
        if (tvWeight == null || TextUtils.isEmpty(value)) return;
        tvWeight.setText(WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)) + "");
    }

    private boolean hasPhoto(WeightRecord record) {
        return record != null && record.photos != null && record.photos.size() > 0;
    }

    /**
     * Checked in order: no record, blank display, converted stored weight different from the
     * display, then a new photo. Example: stored "60" converts to 60.0; display "60.0" is equal,
     * so only mImagePath decides, while "60.5" returns true.
     */
    private boolean needUpdate() {
        if (mRecord == null) {
            return true;
        }

        if (tvWeight != null && (TextUtils.isEmpty(tvWeight.getText()) || TextUtils.isEmpty(tvWeight.getText().toString()))) {
            return true;
        }

        // A blank stored weight becomes "0" so the following Float.valueOf can parse it.
        if (tvWeight != null && TextUtils.isEmpty(mRecord.weight)) {
            mRecord.weight = "0";
        }

        if (tvWeight != null && !tvWeight.getText().toString().equals(String.valueOf(WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(mRecord.weight))))) {
            return true;
        }

        if (mImagePath == null) {
            return false;
        } else {
            return true;
        }
    }

    private void sendRequest() {
        if (mHelper == null || tvWeight == null) {
            return;
        }
        // When getWeightUnit is true the displayed number is halved before sending, e.g. "130.0"
        // is sent as "65.0"; otherwise the text is sent unchanged.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            if (!TextUtils.isEmpty(tvWeight.getText().toString())) {
                mHelper.sendRequest("record", Float.valueOf(tvWeight.getText().toString()) / 2.0F + "", record_on,
                        mImagePath, role_user_key, role_token);
            } else {
                // An empty display means no reading arrived, so a toast asks the user to weigh
                // again instead of sending.
                BHToastUtil.show("测量异常，请重新测量体重");
            }
        } else {
            if (!TextUtils.isEmpty(tvWeight.getText().toString())) {
                mHelper.sendRequest("record", tvWeight.getText().toString(), record_on,
                        mImagePath, role_user_key, role_token);
            } else {
                BHToastUtil.show("测量异常，请重新测量体重");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onCreateView; unbinding nulls the views
        // that the async callbacks check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

        super.onDestroyView();
    }

    /**
     * Dropping the photos makes hasPhoto false, so the camera icon opens the picker again and the
     * preview is cleared.
     */
    public void onEventMainThread(DeleteWeightPhoto event) {
        if (mRecord != null) {
            mRecord.photos = null;
        }

        if (null != ivImage && null != tvTips) {
            ivImage.setImageResource(com.veldatia.one.R.color.transparent);
            tvTips.setText("拍照记录");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The scale scan stops whenever the dialog is no longer visible.
        ScaleScanUtils.getInstance().stopScan();
    }
}
