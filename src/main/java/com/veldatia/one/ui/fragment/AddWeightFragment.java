/*
 * Dialog for entering one day's body weight on two wheels, optionally with a photo, and for
 * deleting that day's record or its photo. The whole part comes from a numeric wheel set up for 30
 * to 149, and the other wheel gives one decimal digit. The dialog opens either in latest mode,
 * which starts on today, or on a given date. The arrows step that date back or forward but never
 * past today. Loading asks the server for the date's record when online and the local DAO
 * otherwise, and refreshWeight pushes the result into the wheels and photo views. Committing
 * writes the local DAO first, then uploads any chosen photo, then syncs. Saving today's weight
 * also updates the stored latest weight and the cache, and posts an EventBus event.
 */
package com.veldatia.one.ui.fragment;

import com.belnofen.common_library.base.BaseDialogFragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.database.UserPreference;
import com.veldatia.one.model.LocalWeightRecord;
import com.veldatia.one.model.mine.WeightPhoto;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.one.R;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.RecordClient;
import com.veldatia.one.sync.SyncHelper;
import com.veldatia.status.LargeImageActivity;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.utils.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.utils.Helper;
import com.veldatia.utils.HttpUtils_2;
import com.veldatia.utils.ViewUtils;
import com.veldatia.utils.WheelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWeightFragment extends BaseDialogFragment {

    /**
     * Each endpoint takes its arguments through String.format placeholders in the order shown: the
     * latest query needs only the token, and the date query needs the record_on date and then the
     * token.
     */
    private static final String URL_WEIGHTS_LATEST = "/api/v2/weights/latest?token=%s";

    private static final String URL_WEIGHT_DATE = "/api/v2/weights/date?record_on=%s&token=%s";

    /**
     * The delete endpoints receive record_on and token as JSON params rather than in the query
     * string.
     */
    private static final String URL_WEIGHT_DELETE = "/api/v2/weights/delete";

    private static final String URL_PHOTOS_DELETE = "/api/v2/photos/delete";

    /**
     * Request code for the image picker; onActivityResult acts only on this code.
     */
    private static final int REQUEST_IMAGE = 0;

    private WheelView wheel_weight_integer;
    private WheelView wheel_weight_decimal;

    private TextView txt_cancel;
    private TextView txt_commit;
    private TextView txt_date;
    private TextView txt_del;
    private TextView txt_des;
    private TextView txt_is_add_des;
    private TextView txt_right;
    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private ImageView iv_delete_camera;
    private CircleImageView iv_weight;

    /**
     * Day being shown and edited; today's value is set in yyyy-MM-dd form, and every load, save
     * and delete is keyed by it.
     */
    private String record_on;
    /**
     * True while the dialog shows the latest record rather than a chosen date; stepping back with
     * the left arrow clears it.
     */
    private boolean isLastest = false;
    /**
     * Weight text last loaded or committed, such as "65.3".
     */
    private String weight;

    /**
     * Local path of a photo picked in this session; a non-empty value makes commit upload it
     * before syncing.
     */
    private String mImagePath;

    /**
     * Set once a photo is deleted, so that cancelling still notifies changeListener that data
     * changed.
     */
    private boolean isRefresh;

    /**
     * Full-size URL of the shown server photo; tapping the description opens it only when it is
     * non-empty.
     */
    private String photo_url;

    /**
     * Application context kept for the upload callbacks, which run after the dialog has already
     * been dismissed.
     */
    private Context appContext;

    /**
     * Factory for latest mode: record_on stays null here, and onActivityCreated sets it to today.
     * The flag also goes into the arguments, so onCreate restores it after recreation.
     */
    public static AddWeightFragment newInstance() {
        AddWeightFragment fragment = new AddWeightFragment();
        fragment.isLastest = true;
        Bundle args = new Bundle();
        args.putBoolean("isLastest", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for a given date. isLastest is absent from these arguments, so onCreate reads it
     * back as false.
     */
    public static AddWeightFragment newInstance(String record_date) {
        AddWeightFragment fragment = new AddWeightFragment();
        fragment.record_on = record_date;
        Bundle args = new Bundle();
        args.putString("record_on", record_date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments override the fields set by the factories, because only the arguments
        // survive when the fragment is recreated.
        if (getArguments() != null) {
            isLastest = getArguments().getBoolean("isLastest");
            record_on = getArguments().getString("record_on");
        }
        appContext = getActivity().getApplicationContext();
        // Paired with the unregister in onDestroy, so the bus drops this fragment when it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the window title so that only the inflated layout shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_weight, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        txt_commit = (TextView) view.findViewById(R.id.txt_commit);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        txt_des = (TextView) view.findViewById(R.id.txt_des);
        txt_is_add_des = (TextView) view.findViewById(R.id.txt_is_add_des);
        txt_right = (TextView) view.findViewById(R.id.txt_right);
        wheel_weight_integer = (WheelView) view.findViewById(R.id.wheel_weight_integer);
        wheel_weight_decimal = (WheelView) view.findViewById(R.id.wheel_weight_decimal);
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
        iv_weight = (CircleImageView) view.findViewById(R.id.iv_weight);
        iv_delete_camera = (ImageView) view.findViewById(R.id.iv_delete_camera);

        txt_cancel.setOnClickListener(new ClickListener());
        txt_del.setOnClickListener(new ClickListener());
        txt_commit.setOnClickListener(new ClickListener());
        rl_left.setOnClickListener(new ClickListener());
        rl_right.setOnClickListener(new ClickListener());
        iv_weight.setOnClickListener(new ClickListener());
        iv_delete_camera.setOnClickListener(new ClickListener());
        txt_des.setOnClickListener(new ClickListener());

        // The integer wheel's index is the whole part minus 30, so index 35 means 65; getWeight
        // adds the 30 back.
        WheelUtils.setWheelNumericText(wheel_weight_integer, getActivity(), 30, 149);
        WheelUtils.setWheelArrayText(wheel_weight_decimal, getActivity(), WheelUtils.getWeightDecimal());

        // Both listeners re-highlight the selected item whenever a wheel turns.
        wheel_weight_integer.addChangingListener(new OnWeightIntegerWheelChangedListener());
        wheel_weight_decimal.addChangingListener(new OnWeightDecimalWheelChangedListener());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Latest mode pins the date to today before asking the server; the other mode loads the
        // date passed in.
        if (isLastest) {
            record_on = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
            requestLatestWeight();
        } else {
            requestWeight();
        }
    }

    class OnWeightIntegerWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Skips the highlight when the views are gone or the fragment is detached, since the
            // styling call needs an activity.
            if (wheel_weight_integer != null && getActivity() != null) {
                WheelUtils.setHighlightNumeric(wheel_weight_integer, getActivity(), 30, 149, newValue);
            }
        }
    }

    class OnWeightDecimalWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel_weight_decimal != null && getActivity() != null) {
                WheelUtils.setHighlightArray(wheel_weight_decimal, getActivity(), WheelUtils.getWeightDecimal(), newValue);
            }
        }
    }

    /**
     * One listener class serves every clickable view and dispatches on the view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_commit:
                    // The entry is written locally first, so it is kept even when the device is
                    // offline or the upload fails.
                    new WeightRecordDao(getActivity()).add(getWeight(), record_on, null);
                    if (HttpUtils_2.isNetworkAvailable(getActivity())) {
                        if (TextUtils.isEmpty(mImagePath)) {
                            // Without a photo, the local record is synced and the dialog closes at
                            // once. With a photo, the dialog closes first, and finishCommitWeight
                            // runs only after the upload succeeds.
                            SyncHelper.syncWeight(true);
                            finishCommitWeight();
                        } else {
                            dismissAllowingStateLoss();
                            uploadPhoto();
                        }
                    } else {
                        // Offline, nothing is sent and the entry stays only in the local DAO.
                        finishCommitWeight();
                    }
                    break;
                case R.id.txt_cancel:
                    dismissAllowingStateLoss();
                    // The listener is notified only when a photo was deleted during this session.
                    if (isRefresh && changeListener != null) {
                        changeListener.onFinish();
                    }
                    break;
                case R.id.rl_left:
                    isLastest = false;
                    // Stepping back from today always lands on an earlier date, so the right arrow
                    // is re-enabled.
                    record_on = DateHelper.format(DateHelper.addDays(DateHelper.parseString(record_on), -1));
                    if (!TextUtils.equals(DateHelper.format(new Date()), record_on)) {
                        txt_right.setBackgroundResource(R.drawable.ic_arrow_right_selector);
                    }
                    requestWeight();
                    break;
                case R.id.rl_right:
                    // Forward steps stop at today, and reaching today disables the arrow again.
                    if (!TextUtils.equals(DateHelper.format(new Date()), record_on)) {
                        record_on = DateHelper.format(DateHelper.addDays(DateHelper.parseString(record_on), 1));
                        if (TextUtils.equals(DateHelper.format(new Date()), record_on)) {
                            txt_right.setBackgroundResource(R.drawable.ic_arrow_right_disabled);
                        }
                        requestWeight();
                    }
                    break;
                case R.id.iv_delete_camera:
                    new AlertDialog.Builder(getActivity()).setMessage("确定要删除图片吗？")
                            .setCancelable(false)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deletePhoto();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();
                    break;
                case R.id.txt_del:
                    new AlertDialog.Builder(getActivity()).setMessage("确定要删除吗？")
                            .setCancelable(false)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteWeight();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();
                    break;
                case R.id.iv_weight:
                    // A visible delete icon means a photo is already attached, so the picker opens
                    // only when none is.
                    if (iv_delete_camera.getVisibility() != View.VISIBLE) {
                        showTakePhotoDialog();
                    }
                    break;
                case R.id.txt_des:
                    // Opens the full image only when a server photo URL was loaded.
                    if (!TextUtils.isEmpty(photo_url)) {
                        LargeImageActivity.start(getActivity(), photo_url);
                    }
                    break;
            }
        }
    }

    /**
     * Launches a single-image picker with a camera option. It is started through the activity, so
     * the result arrives at the host activity's onActivityResult and reaches this fragment only if
     * the host passes it on.
     */
    private void showTakePhotoDialog() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        getActivity().startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or an empty selection changes nothing. Otherwise the first path is
        // previewed, the delete icon appears, and mImagePath marks the photo for upload on commit.
        if (requestCode == REQUEST_IMAGE) {
            if (data != null) {
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    mImagePath = path.get(0);
                    ViewUtils.initImageView(getActivity(), Uri.fromFile(new File(mImagePath)), iv_weight);
                    iv_delete_camera.setVisibility(View.VISIBLE);
                    txt_des.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Labels the date as today and disables the right arrow, then loads the server's latest
     * record, which may be from an earlier day. A failure is ignored, and the wheels stay as they
     * were.
     */
    private void requestLatestWeight() {
        txt_date.setText("今天");
        txt_right.setBackgroundResource(R.drawable.ic_arrow_right_disabled);
        RecordClient.get(String.format(URL_WEIGHTS_LATEST, UserPreference.getToken(getActivity())), new JsonCallback
                (getActivity()) {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                refreshWeight(FastJsonUtils.fromJson(jsonObject.optString("record"), WeightRecord.class));
            }

            @Override
            public void fail(String message) {

            }
        }, getActivity());
    }

    /**
     * Loads the record for record_on from the server when online, where a failed request counts as
     * no record, or from the local DAO when offline. Nothing happens when record_on is empty.
     */
    private void requestWeight() {
        if (!TextUtils.isEmpty(record_on)) {
            txt_date.setText(DateFormatUtils.isToday(record_on) ? "今天" : record_on);
            if (HttpUtils_2.isNetworkAvailable(getActivity())) {
                RecordClient.get(String.format(URL_WEIGHT_DATE, record_on, UserPreference.getToken(getActivity())), new JsonCallback
                        (getActivity()) {
                    @Override
                    public void ok(JSONObject jsonObject) {
                        MobclickAgent.onEvent(getActivity(), "tool_weight");
                        refreshWeight(FastJsonUtils.fromJson(jsonObject.optString("record"), WeightRecord.class));
                    }

                    @Override
                    public void fail(String message) {
                        refreshWeight(null);
                    }
                }, getActivity());
            } else {
                refreshWeight(new WeightRecordDao(getActivity()).select(record_on));
            }
        }
    }

    private void refreshWeight(WeightRecord record) {
        // A record without a date counts as no record and falls to the default branch.
        if (record != null && !TextUtils.isEmpty(record.record_on)) {
            weight = record.weight;
            List<WeightPhoto> weight_photos = record.photos;
            // In latest mode, a record from an earlier day only supplies a starting value for
            // today, so delete is hidden and txt_is_add_des is shown.
            if (isLastest && !DateFormatUtils.isToday(record.record_on)) {
                txt_del.setVisibility(View.GONE);
                txt_is_add_des.setVisibility(View.VISIBLE);
            } else {
                txt_del.setVisibility(View.VISIBLE);
                txt_is_add_des.setVisibility(View.GONE);
            }

            // Photos are shown for a dated record, or in latest mode only when the latest record
            // is today's; only the first photo is used.
            if (weight_photos != null && weight_photos.size() > 0 &&
                    (!isLastest || (isLastest && DateFormatUtils.isToday(record.record_on)))) {
                photo_url = weight_photos.get(0).photo_url;
                ImageLoader.getInstance().displayImage(weight_photos.get(0).thumb_photo_url, iv_weight, ImageLoaderOptions.global(R.drawable.img_weight_camera));
                iv_delete_camera.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    txt_des.setTextColor(getResources().getColor(R.color.primary_color));
                }
                txt_des.setText("查看大图");
                txt_des.setOnClickListener(new ClickListener());
                txt_del.setVisibility(View.VISIBLE);
                txt_is_add_des.setVisibility(View.GONE);
            } else {
                if (isAdded()) {
                    iv_weight.setImageDrawable(getResources().getDrawable(R.drawable.img_weight_camera));
                }
                iv_delete_camera.setVisibility(View.GONE);
                txt_des.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(weight)) {
                // "65.3" sets the wheels to 65 and 3; a whole number without a '.' is read as
                // having decimal 0.
                String w = weight.indexOf(".") < 0 ? weight + ".0" : weight;
                WheelUtils.setCurrentItem(wheel_weight_integer, Integer.parseInt(w.substring(0, w.indexOf("."))), 30, 50);
                WheelUtils.setCurrentItem(wheel_weight_decimal, Integer.parseInt(w.substring(w.indexOf(".") + 1)), 0, 0);
            }

        } else {
            // With no record, the wheels start from the stored latest weight. String.valueOf on a
            // float such as 65.3f gives "65.3", which splits at the point into 65 and 3.
            float latestWeight = OnePreference.getLatestWeight();
            if (latestWeight > 0) {
                String lWeight = String.valueOf(latestWeight);
                WheelUtils.setCurrentItem(wheel_weight_integer, Integer.parseInt(lWeight.substring(0, lWeight.indexOf("."))), 30, 50);
                WheelUtils.setCurrentItem(wheel_weight_decimal, Integer.parseInt(lWeight.substring(lWeight.indexOf(".") + 1)), 0, 0);
            } else {
                // Index 20 on the integer wheel reads as 50 (20 + 30), so getWeight gives "50.0".
                wheel_weight_integer.setCurrentItem(20);
                wheel_weight_decimal.setCurrentItem(0);
            }

            iv_delete_camera.setVisibility(View.GONE);
            if (isAdded()) {
                iv_weight.setImageDrawable(getResources().getDrawable(R.drawable.img_weight_camera));
            }
            // There is no record to delete, so delete is hidden and txt_is_add_des is shown.
            txt_del.setVisibility(View.GONE);
            txt_is_add_des.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uploads mImagePath under the record prefix while loading shows. On success, the local entry
     * is written again with a one-photo array holding the upload's key and hash and a fixed 120 by
     * 120 size, then synced and finished. On error only a toast appears, and loading is dismissed
     * in onFinish either way.
     */
    public void uploadPhoto() {
        showLoading();
        QiniuUploader.upload(QiniuConfig.Prefix.record, new UploadHandler() {

            @Override
            public void onSuccess(List<QiniuModel> models) {
                MobclickAgent.onEvent(appContext, "tool_weight_addphoto");
                QiniuModel model = models.get(0);
                try {
                    JSONArray weightPhotoArray = new JSONArray();
                    JSONObject weightPhoto = new JSONObject();
                    weightPhoto.put("origin_width", 120);
                    weightPhoto.put("origin_height", 120);
                    weightPhoto.put("qiniu_key", model.key);
                    weightPhoto.put("qiniu_hash", model.hash);
                    weightPhotoArray.put(weightPhoto);
                    new WeightRecordDao(appContext).add(getWeight(), record_on, weightPhotoArray);
                    SyncHelper.syncWeight(true);
                    finishCommitWeight();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Helper.showToast(error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, mImagePath);
    }

    /**
     * Deletes the record for record_on. Online, the dialog closes only after the server delete
     * succeeds; then the cached latest entry for that date is dropped and changeListener and the
     * bus are told. Offline, only the local DAO row is removed, and changeListener is not called.
     */
    public void deleteWeight() {
        if (!TextUtils.isEmpty(record_on)) {
            if (HttpUtils_2.isNetworkAvailable(getActivity())) {
                JsonParams params = new JsonParams();
                params.put("record_on", record_on);
                params.put("token", UserPreference.getToken(getActivity()));
                showLoading();
                RecordClient.delete(URL_WEIGHT_DELETE, params, new
                        JsonCallback(getActivity()) {
                            @Override
                            public void ok(JSONObject jsonObject) {
                                super.ok(jsonObject);
                                dismissAllowingStateLoss();
                                deleteLocalWeightRecord(record_on);
                                if (changeListener != null) {
                                    changeListener.onFinish();
                                }
                                EventBus.getDefault().post(new RefreshWeightEvent());
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissLoading();
                            }
                        }, getActivity());
            } else {
                new WeightRecordDao(getActivity()).delete(record_on);
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new RefreshWeightEvent());
            }
        }
    }

    /**
     * Deletes the server photo for record_on. It then resets the image to the img_weight_camera
     * placeholder and clears both the picked path and the photo URL, which hides the delete icon
     * so the picker can open again.
     */
    public void deletePhoto() {
        if (!TextUtils.isEmpty(record_on)) {
            JsonParams params = new JsonParams();
            params.put("token", UserPreference.getToken(getActivity()));
            params.put("record_on", record_on);

            showLoading();
            RecordClient.delete(URL_PHOTOS_DELETE, params, new JsonCallback
                    (getActivity()) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                    MobclickAgent.onEvent(getActivity(), "tool_weight_deletephoto");
                    iv_delete_camera.setVisibility(View.GONE);
                    mImagePath = null;
                    photo_url = null;
                    // Resource lookups need the fragment attached, and the response may arrive
                    // after it has been detached.
                    if (isAdded()) {
                        iv_weight.setImageDrawable(getResources().getDrawable(R.drawable.img_weight_camera));
                        txt_des.setTextColor(getResources().getColor(R.color.light_font_color));
                        txt_des.setText("无图无真相");
                    }
                    // Makes a later cancel notify changeListener about the removed photo.
                    isRefresh = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }
            }, getActivity());
        }
    }

    /**
     * Reads the wheels again and, once a date is set, closes the dialog, shows a toast, logs
     * analytics and notifies changeListener. Only a save for today also updates the stored latest
     * weight and the cache entry and posts LatestWeightEvent.
     */
    private void finishCommitWeight() {
        weight = getWeight();
        if (!TextUtils.isEmpty(weight)) {
            if (!TextUtils.isEmpty(record_on)) {
                dismissAllowingStateLoss();
                Helper.showToast("保存成功");
                MobclickAgent.onEvent(appContext, "tool_addWeightRecordOK");
                MobclickAgent.onEvent(appContext, "tool_recordOK");
                if (changeListener != null) {
                    changeListener.onFinish();
                }

                if (TextUtils.equals(DateHelper.format(new Date()), record_on)) {
                    OnePreference.setLatestWeight(Float.parseFloat(weight));
                    saveWeightRecord(weight, record_on);
                    EventBus.getDefault().post(new LatestWeightEvent().setLatestWeight(Float.parseFloat(weight)));
                }
            }
        }
    }

    /**
     * Builds the weight text from the wheel indexes: integer index 35 and decimal index 3 give
     * "65.3", which finishCommitWeight can pass to parseFloat.
     */
    public String getWeight() {
        return (wheel_weight_integer.getCurrentItem() + 30) + "." + wheel_weight_decimal.getCurrentItem();
    }

    /**
     * Keeps today's weight and date as JSON under latest_weight in mCache; deleteLocalWeightRecord
     * removes it when that date is deleted.
     */
    private void saveWeightRecord(String weight, String record_on) {
        if (DateFormatUtils.isToday(record_on)) {
            LocalWeightRecord record = new LocalWeightRecord(weight, record_on);
            mCache.put("latest_weight", FastJsonUtils.toJson(record));
        }
    }

    /**
     * Removes the cached latest entry only if it belongs to the deleted date, so deleting an older
     * day keeps today's cached weight.
     */
    private void deleteLocalWeightRecord(String record_on) {
        JSONObject jsonObject = mCache.getAsJSONObject("latest_weight");
        if (jsonObject != null) {
            LocalWeightRecord record = FastJsonUtils.fromJson(jsonObject, LocalWeightRecord.class);
            if (record != null && record_on.equals(record.record_on)) {
                mCache.remove("latest_weight");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty; it gives greenrobot EventBus the onEvent method that register requires, and
     * posted strings are ignored.
     */
    public void onEventMainThread(String msg){

    }

}
