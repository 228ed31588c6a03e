/*
 * A dialog for entering one weight reading with up to three photos and saving it to the server.
 * When the activity is ready it stamps today's date and fetches the latest record to preset the
 * two wheels. Photos picked through the multi-image selector land in photoList, which decides
 * which of the three slots and delete icons are shown. Commit either posts the weight at once or
 * uploads the photos first and posts their key and hash pairs. A successful save or a cancel
 * dismisses the dialog and calls the listener's onFinish.
 */
package com.veldatia.one.ui.fragment;

import com.belnofen.common_library.base.BaseDialogFragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.database.UserPreference;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.RecordClient;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.ViewUtils;
import com.veldatia.utils.WheelUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AddGambligWeightFragment extends BaseDialogFragment {

    /**
     * The user's token is formatted in as a query parameter to fetch the most recent weight
     * record.
     */
    private static final String URL_WEIGHTS_LATEST = "/api/v2/weights/latest?token=%s";
    private static final String WEIGHTS = "/api/v2/weights";
    private TextView txt_cancel;
    private TextView txt_commit;
    private WheelView wheel_weight_integer;
    private WheelView wheel_weight_decimal;
    /**
     * Filled from the server record, then overwritten with the wheel reading when posting.
     */
    private String weight;
    /**
     * The date sent with the weight, set in yyyy-MM-dd form; postWeight sends nothing while it is
     * empty.
     */
    private String record_on;
    private FrameLayout layoutPhoto1;
    private FrameLayout layoutPhoto2;
    private FrameLayout layoutPhoto3;
    private CircleImageView iv_weight1;
    private CircleImageView iv_weight2;
    private CircleImageView iv_weight3;
    private ImageView iv_delete_camera1;
    private ImageView iv_delete_camera2;
    private ImageView iv_delete_camera3;
    /**
     * Local file paths of the chosen photos in slot order, so index 0 belongs to slot 1. Each
     * picker result replaces the whole list.
     */
    private List<String> photoList = new ArrayList<>();
    private onWeightChangeListener weightChangeListener;
    /**
     * Request code for the image picker; onActivityResult reads any result that carries data
     * without comparing it.
     */
    private static final int REQUEST_IMAGE = 0;


    private String mImageUrl;

    public static AddGambligWeightFragment newInstance() {
        AddGambligWeightFragment addWeightFragment = new AddGambligWeightFragment();
        return addWeightFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar so only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_gambling_weight, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_commit = (TextView) view.findViewById(R.id.txt_commit);
        wheel_weight_integer = (WheelView) view.findViewById(R.id.wheel_weight_integer);
        wheel_weight_decimal = (WheelView) view.findViewById(R.id.wheel_weight_decimal);
        layoutPhoto1 = (FrameLayout) view.findViewById(R.id.fl_camara1);
        layoutPhoto2 = (FrameLayout) view.findViewById(R.id.fl_camara2);
        layoutPhoto3 = (FrameLayout) view.findViewById(R.id.fl_camara3);
        iv_weight1 = (CircleImageView) view.findViewById(R.id.iv_weight1);
        iv_weight2 = (CircleImageView) view.findViewById(R.id.iv_weight2);
        iv_weight3 = (CircleImageView) view.findViewById(R.id.iv_weight3);
        iv_delete_camera1 = (ImageView) view.findViewById(R.id.iv_delete_camera1);
        iv_delete_camera2 = (ImageView) view.findViewById(R.id.iv_delete_camera2);
        iv_delete_camera3 = (ImageView) view.findViewById(R.id.iv_delete_camera3);
        txt_cancel.setOnClickListener(new ClickListener());
        txt_commit.setOnClickListener(new ClickListener());
        iv_weight1.setOnClickListener(new addPhotoListener());
        iv_weight2.setOnClickListener(new addPhotoListener());
        iv_weight3.setOnClickListener(new addPhotoListener());
        iv_delete_camera1.setOnClickListener(new ClickListener());
        iv_delete_camera2.setOnClickListener(new ClickListener());
        iv_delete_camera3.setOnClickListener(new ClickListener());
        // The integer wheel lists 30 to 149, so getWeight adds 30 back to its index. The decimal
        // wheel's index is used directly as the digit after the point.
        WheelUtils.setWheelNumericText(wheel_weight_integer, getActivity(), 30, 149);
        WheelUtils.setWheelArrayText(wheel_weight_decimal, getActivity(), WheelUtils.getWeightDecimal());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The date is taken once here, so a dialog left open past midnight still posts the earlier
        // day.
        record_on = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        requestLatestWeight();
    }

    /**
     * Asks for confirmation before removing the photo at index. Choosing the negative button
     * leaves the list untouched.
     */
    private void showDeletePhoto(final int index) {
        new AlertDialog.Builder(getActivity()).setMessage("确定要删除图片吗？").setCancelable(false).setPositiveButton
                ("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deletePhoto(index);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    private void showTakePhotoDialog() {
        // The limit of 3 below matches the three photo slots that refreshPhotoView can show.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 3);
        // select mode
        intent.putExtra("select_count_mode", 1);
        getActivity().startActivityForResult(intent, REQUEST_IMAGE);
        //to receive select result: onActivityResult()
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent keeps the current list. Otherwise the returned list replaces it, so
        // picking again does not add to earlier photos.
        if (data != null) {
            photoList = data.getStringArrayListExtra("select_result");
            refreshPhotoView();
        }
    }

    /**
     * Shows one slot and one delete icon per photo. With no photos only slot 1 shows, as the
     * camera placeholder with no delete icon. For example, two paths show slots 1 and 2 with their
     * images and hide slot 3. A size above three matches no branch and leaves the views as they
     * were.
     */
    private void refreshPhotoView() {
        if (photoList != null && photoList.size() >= 0) {
            int size = photoList.size();
            if (size == 1) {
                layoutPhoto1.setVisibility(View.VISIBLE);
                layoutPhoto2.setVisibility(View.GONE);
                layoutPhoto3.setVisibility(View.GONE);
                iv_weight1.setVisibility(View.VISIBLE);
                iv_weight2.setVisibility(View.GONE);
                iv_weight3.setVisibility(View.GONE);
                iv_delete_camera1.setVisibility(View.VISIBLE);
                iv_delete_camera2.setVisibility(View.GONE);
                iv_delete_camera3.setVisibility(View.GONE);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(photoList.get(0))), iv_weight1);
            } else if (size == 2) {
                layoutPhoto1.setVisibility(View.VISIBLE);
                layoutPhoto2.setVisibility(View.VISIBLE);
                layoutPhoto3.setVisibility(View.GONE);
                iv_weight1.setVisibility(View.VISIBLE);
                iv_weight2.setVisibility(View.VISIBLE);
                iv_weight3.setVisibility(View.GONE);
                iv_delete_camera1.setVisibility(View.VISIBLE);
                iv_delete_camera2.setVisibility(View.VISIBLE);
                iv_delete_camera3.setVisibility(View.GONE);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(photoList.get(0))), iv_weight1);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(photoList.get(1))), iv_weight2);
            } else if (size == 3) {
                layoutPhoto1.setVisibility(View.VISIBLE);
                layoutPhoto2.setVisibility(View.VISIBLE);
                layoutPhoto3.setVisibility(View.VISIBLE);
                iv_weight1.setVisibility(View.VISIBLE);
                iv_weight2.setVisibility(View.VISIBLE);
                iv_weight3.setVisibility(View.VISIBLE);
                iv_delete_camera1.setVisibility(View.VISIBLE);
                iv_delete_camera2.setVisibility(View.VISIBLE);
                iv_delete_camera3.setVisibility(View.VISIBLE);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(photoList.get(0))), iv_weight1);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(photoList.get(1))), iv_weight2);
                ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(photoList.get(2))), iv_weight3);
            } else if (size == 0) {
                layoutPhoto1.setVisibility(View.VISIBLE);
                layoutPhoto2.setVisibility(View.GONE);
                layoutPhoto3.setVisibility(View.GONE);
                iv_weight1.setVisibility(View.VISIBLE);
                iv_weight2.setVisibility(View.GONE);
                iv_weight3.setVisibility(View.GONE);
                iv_delete_camera1.setVisibility(View.GONE);
                iv_delete_camera2.setVisibility(View.GONE);
                iv_delete_camera3.setVisibility(View.GONE);
                iv_weight1.setImageResource(R.drawable.img_weight_camera);
            }
        }
    }

    /**
     * Fetches the latest record with the stored token and passes the response to refreshWeight to
     * preset the wheels.
     */
    private void requestLatestWeight() {
        RecordClient.get(String.format(URL_WEIGHTS_LATEST, UserPreference.getToken
                        (getActivity())),
                new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        refreshWeight(object);
                    }
                }
                , getActivity());
    }

    private void refreshWeight(JSONObject object) {

        // The record arrives as a JSON string under the key record. A missing record, or one
        // without record_on, counts as no history.
        WeightRecord weightRecord = FastJsonUtils.fromJson(object.optString("record"), WeightRecord.class);
        if (weightRecord == null || TextUtils.isEmpty(weightRecord.record_on)) {
            // Through getWeight's +30, index 20 reads back as 50, with decimal 0.
            wheel_weight_integer.setCurrentItem(20);
            wheel_weight_decimal.setCurrentItem(0);
            iv_delete_camera2.setVisibility(View.GONE);
            // isAdded guards getResources, which needs the fragment to be attached when the
            // response arrives.
            if (isAdded())
                iv_weight2.setImageDrawable(getResources().getDrawable(R.drawable.img_weight_camera));
        } else {
            weight = weightRecord.weight;
            if (!TextUtils.isEmpty(weight)) {
                // "65.3" gives 65 for the integer wheel and 3 for the decimal wheel; a whole
                // number without a decimal point is read as having decimal 0.
                String w = weight.indexOf(".") < 0 ? weight + ".0" : weight;
                WheelUtils.setCurrentItem(wheel_weight_integer, Integer.parseInt(w.substring(0, w.indexOf
                        ("."))), 30, 50);
                WheelUtils.setCurrentItem(wheel_weight_decimal, Integer.parseInt(w.substring(w.indexOf(".") +
                        1)), 0, 0);
            }
        }
    }

    /**
     * Shows loading and uploads every path in photoList. On success each returned key and hash
     * becomes one object in a JSON array for postWeight. An entry whose JSON building throws is
     * only logged and left out of the array. An error shows the message as a toast and posts
     * nothing.
     */
    public void uploadPhoto() {
        showLoading();
        QiniuUploader.upload(QiniuConfig.Prefix.messenger, new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> infos) {
                JSONArray array = new JSONArray();
                for (QiniuModel model : infos) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("qiniu_key", model.key);
                        obj.put("qiniu_hash", model.hash);
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                postWeight(array);
            }

            @Override
            public void onError(String msg) {
                Helper.showToast(msg);
            }

            @Override
            public void onFinish() {
                // Hides the upload spinner. postWeight shows its own spinner and hides it in its
                // own onFinish.
                dismissLoading();
            }
        }, photoList);
    }

    public void deletePhoto(int index) {
        // Bounds check: index 2 needs at least three photos, so an index past the end does
        // nothing.
        if (photoList != null && photoList.size() >= index + 1) {
            photoList.remove(index);
            refreshPhotoView();
        }
    }

    /**
     * The weight is read from the wheels at send time, not from the value loaded from the server.
     * For example, integer index 35 and decimal index 4 give 65.4. Photos are attached only when
     * the array is non-null, which happens only after an upload.
     */
    private void postWeight(JSONArray jsonArray) {
        weight = getWeight();

        if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(record_on)) {
            JsonParams params = new JsonParams();
            params.put("token", UserPreference.getToken(getActivity()));
            params.put("weight", weight);
            params.put("record_on", record_on);
            if (jsonArray != null) params.put("photos", jsonArray);
            showLoading();
            RecordClient.post(WEIGHTS, params, new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // dismissAllowingStateLoss lets the dialog close even if the response arrives
                    // after the host has saved its state.
                    AddGambligWeightFragment.this.dismissAllowingStateLoss();
                    Helper.showToast("保存成功");
                    if (weightChangeListener != null) {
                        weightChangeListener.onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    AddGambligWeightFragment.this.dismissLoading();
                }
            }, getActivity());

        }
    }

    /**
     * Index 0 on the integer wheel maps to 30, matching the 30 to 149 range set in onViewCreated.
     */
    public String getWeight() {
        return (wheel_weight_integer.getCurrentItem() + 30) + "." + wheel_weight_decimal.getCurrentItem();
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_cancel:
                    // Cancel also calls onFinish, so the listener gets the same callback whether
                    // or not anything was saved.
                    AddGambligWeightFragment.this.dismissAllowingStateLoss();
                    if (weightChangeListener != null) {
                        weightChangeListener.onFinish();
                    }
                    break;
                case R.id.txt_commit:
                    // Without photos the weight is posted at once. Otherwise the upload runs first
                    // and then posts with the photo keys.
                    if (photoList == null || photoList.size() == 0) {
                        postWeight(null);
                    } else {
                        uploadPhoto();
                    }
                    break;
                // Each delete icon passes its slot's position in photoList.
                case R.id.iv_delete_camera1:
                    showDeletePhoto(0);
                    break;
                case R.id.iv_delete_camera2:
                    showDeletePhoto(1);
                    break;
                case R.id.iv_delete_camera3:
                    showDeletePhoto(2);
                    break;
            }
        }
    }

    /**
     * All three image slots open the same picker, whose result replaces the whole list.
     */
    private class addPhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showTakePhotoDialog();
        }
    }

    /**
     * Callback for the host after a successful save or a cancel.
     */
    public interface onWeightChangeListener {
        void onFinish();
    }

    public void setWeightChangeListener(final onWeightChangeListener listener) {
        this.weightChangeListener = listener;
    }
}
