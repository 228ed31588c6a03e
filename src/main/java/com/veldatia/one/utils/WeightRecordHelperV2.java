/*
 * Saves a weight entry to the server, with an optional photo uploaded first. Each public
 * sendRequest overload picks the path: with no photoPath it posts at once; otherwise the matching
 * uploadPhoto sends the file through QiniuUploader and, on success, posts with a photos array
 * built from the first upload result. The string overload ends in syncWeight, which sends weight,
 * date and source 0. The WeightRecord overload ends in sendScaleRequest, which sends the record's
 * body-composition fields. Both go through RecordRepository.postWeight and, on completion, log an
 * analytics event and post RefreshWeightPhotoEvent on the default EventBus.
 */
package com.veldatia.one.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.SensorsApi;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.tools.weight.NewWeightGalleryActivity;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.event.RefreshWeightPhotoEvent;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.model.mine.WeightPhoto;
import com.belnofen.common_library.net.OldHttpHelperKt;
import com.belnofen.common_library.utils.HttpUtils;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:　添加体重记录
 * <p>
 */

public class WeightRecordHelperV2 {

    /**
     * Used for the analytics event and the photo picker; showTakePhotoDialog casts it to
     * AppCompatActivity, so it must be one when that method is called. Uploads use
     * MyApplication.getContext() instead.
     */
    private Context context;

    /**
     * Request codes: REQUEST_IMAGE goes to the photo picker and REQUEST_SHOW to the gallery
     * started by goLargeImage, so the caller's onActivityResult can tell the two apart.
     */
    public static final int REQUEST_IMAGE = 0;
    public static final int REQUEST_SHOW = 1;

    public WeightRecordHelperV2(Context context) {
        this.context = context;
    }

    /**
     * page_from is passed on only on the photo path; without a photo, syncWeight receives null for
     * it.
     */
    public void sendRequest(String page_from, String weight, String record_on, String photoPath, String role_user_key, String role_token) {
        if (TextUtils.isEmpty(photoPath)) {
            syncWeight(null, weight, record_on, null, role_user_key, role_token);
        } else {
            uploadPhoto(page_from, weight, record_on, photoPath, role_user_key, role_token);
        }
    }

    /**
     * Opens the gallery at index 0 with a one-entry list built from the record's first photo, so
     * record.photos must not be empty.
     */
    public void goLargeImage(Activity activity, WeightRecord record) {
        Intent intent = new Intent(activity, NewWeightGalleryActivity.class);
        ArrayList<WeightPhoto> weightPhotos = generate(record);
        intent.putExtra("key_weight_photos", weightPhotos);
        intent.putExtra("key_index", 0);
        activity.startActivityForResult(intent, REQUEST_SHOW);
    }

    private ArrayList<WeightPhoto> generate(WeightRecord record) {
        ArrayList<WeightPhoto> weightPhotos = new ArrayList<>();
        WeightPhoto weightPhoto = new WeightPhoto();

        com.veldatia.one.model.mine.WeightPhoto photo = record.photos.get(0);
        // The id is set to -1 instead of being taken from the source photo; the weight string is
        // parsed with ArithmeticUtil.safeParseFloat.
        weightPhoto.id = -1;
        weightPhoto.record_on = record.record_on;
        weightPhoto.photo_url = photo.photo_url;
        weightPhoto.thumb_photo_url = photo.thumb_photo_url;
        weightPhoto.weight = ArithmeticUtil.safeParseFloat(record.weight);

        weightPhotos.add(weightPhoto);
        return weightPhotos;
    }

    private void uploadPhoto(String page_from,
                             String weight, String record_on, String photoPath, String role_user_key, String role_token) {

        // The callback is asynchronous and captures the arguments. If the upload fails, the error
        // message is shown as a toast and nothing is posted.
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.record, new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> qiniuModels) {
                syncWeight(page_from, weight, record_on, generatePhotoInfo(qiniuModels), role_user_key, role_token);
            }

            @Override
            public void onError(String errorMsg) {
                BHToastUtil.show(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        }, photoPath);
    }

    /**
     * Same branching as the string overload, but the full WeightRecord ends up in sendScaleRequest
     * whichever path is taken.
     */
    public void sendRequest(String page_from, WeightRecord record, String photoPath, String role_user_key, String role_token) {
        if (TextUtils.isEmpty(photoPath)) {
            sendScaleRequest(page_from, record, null, true, role_user_key, role_token);
        } else {
            uploadPhoto(page_from, record, photoPath, role_user_key, role_token);
        }
    }

    private void uploadPhoto(String page_from, WeightRecord record, String photoPath, String role_user_key, String role_token) {

        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.record, new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> qiniuModels) {
                sendScaleRequest(page_from, record, generatePhotoInfo(qiniuModels), true, role_user_key, role_token);
            }

            @Override
            public void onError(String errorMsg) {
                BHToastUtil.show(errorMsg);
            }

            @Override
            public void onFinish() {
            }
        }, photoPath);
    }

    /**
     * Unlike syncWeight, this method does no network check before posting.
     */
    private void sendScaleRequest(String page_from, WeightRecord record, JSONArray photos, boolean isPhotoUpload, String role_user_key, String role_token) {
        JsonParams params = new JsonParams();
        params.put("weight", record.weight);
        params.put("record_on", record.record_on);
        params.put("bmi", record.bmi);//<bmi>
        params.put("bodyfat", record.bodyfat);//<bodyfat>
        params.put("subfat", record.subfat);//<subfat>
        params.put("visfat", record.visfat);//<visfat >
        params.put("water", record.water);//<water>
        params.put("bmr", record.bmr);//<bmr> 基礎代謝
        params.put("muscle", record.muscle);//muscle 肌肉
        params.put("bone", record.bone);//骨骼
        params.put("protein", record.protein);//蛋白質
        params.put("source", record.source);//来源
        params.put("measure_time", record.measure_time);//测量时间
        params.put("bodyage", record.bodyage);//身体年龄
        params.put("sinew", record.sinew);//肌肉质量
        params.put("fat_free_weight", record.fat_free_weight);//去脂体重
        params.put("impedance_one", record.impedance_one);//高频阻抗
        params.put("impedance_two", record.impedance_two);//低频阻抗
        params.put("device", record.device);//设备信息
        params.put("stature", record.stature);//身高
        params.put("fat_burning_min", record.fat_burning_min);//脂肪燃烧心率下限
        params.put("fat_burning_max", record.fat_burning_max);//脂肪燃烧心率上限
        params.put("health_score", record.health_score);//健康分数
        // The photos array is omitted when null, for example when the upload was skipped or
        // generatePhotoInfo returned null.
        if (photos != null) {
            params.put("photos", photos);
        }
        // role_user_key and role_token are each added only when role_user_key is non-empty.
        if (!TextUtils.isEmpty(role_user_key)) {
            params.put("role_user_key", role_user_key);
        }
        if (!TextUtils.isEmpty(role_user_key)) {
            params.put("role_token", role_token);
        }

        // On completion, the event posted on the EventBus lets listeners reload their weight data;
        // errors go to HttpErrorConsumer. The subscription is not kept, so it cannot be cancelled
        // from here.
        RecordRepository.INSTANCE.postWeight(OldHttpHelperKt
                .toRequestBody(params))
                .subscribe(() -> {
                    SensorsApi.app_upload_weight_photo(page_from);
                    EventBus.getDefault().post(new RefreshWeightPhotoEvent());
                }, new HttpErrorConsumer());
    }

    /**
     * With a null context this returns an empty Observable, so subscribers complete without
     * getting any path. Otherwise the picker is opened with REQUEST_IMAGE.
     */
    public Observable<List<String>> showTakePhotoDialog() {
        if (context == null) {
            return Observable.empty();
        }
        return PhotoPickerProxy.INSTANCE.show(((AppCompatActivity) context), REQUEST_IMAGE, null, 1, true, false);
    }

    /**
     * Only the first upload result is used, so the list must not be empty. Width and height are
     * always sent as 120 rather than measured. If a JSONException occurs, the method returns null,
     * and both senders then post without photos.
     */
    private JSONArray generatePhotoInfo(List<QiniuModel> paths) {
        if (context != null) {
            MobclickAgent.onEvent(context, "tool_weight_addphoto");
        }
        QiniuModel qiniuModel = paths.get(0);

        int originHeight = 120;
        int originWidth = 120;
        JSONArray photos = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("origin_width", originWidth);
            jsonObject.put("origin_height", originHeight);
            jsonObject.put("qiniu_key", qiniuModel.key);
            jsonObject.put("qiniu_hash", qiniuModel.hash);
            photos.put(jsonObject);
            return photos;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * When the network is unavailable, this shows a toast and returns without posting. Otherwise
     * it sends the photos if present, the weight and date, source 0, and the role keys when
     * role_user_key is non-empty.
     */
    public void syncWeight(String page_from, String weight, String recordOn, JSONArray photos, String role_user_key, String role_token) {
        if (!HttpUtils.isNetworkAvailable(MyApplication.getContext())) {
            BHToastUtil.show("连接错误，请检查您的网络稍后重试");
            return;
        }
        JsonParams params = new JsonParams();

        try {
            if (photos != null) {
                params.put("photos", photos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("weight", weight);
        params.put("record_on", recordOn);
        params.put("source", 0);
        if (!TextUtils.isEmpty(role_user_key)) {
            params.put("role_user_key", role_user_key);
        }
        if (!TextUtils.isEmpty(role_user_key)) {
            params.put("role_token", role_token);
        }
        RecordRepository.INSTANCE.postWeight(OldHttpHelperKt
                .toRequestBody(params))
                .subscribe(() -> {
                    SensorsApi.app_upload_weight_photo(page_from);
                    EventBus.getDefault().post(new RefreshWeightPhotoEvent());
                }, new HttpErrorConsumer());
    }
}
