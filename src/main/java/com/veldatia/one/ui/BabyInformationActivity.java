/*
 * Edits one baby's profile: onCreate reads the baby id from the intent, loads the baby's details
 * from the server and fills the avatar, name, birthday and sex views, keeping avatar_url and
 * babyName as the editable state. Picking a photo stores its file uri, and renaming round-trips
 * through ModifyBabyNameActivity via onActivityResult. Save either uploads the photo and then
 * submits, or submits directly. A successful save or delete posts a BabyChangeEvent and finishes;
 * a delete that leaves no baby also opens the empty-baby screen.
 */
package com.veldatia.one.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.photopicker.PhotoPickerProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.BabyEmptyActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.belnofen.baby_library.api.BabyRecordRepository;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.belnofen.common_library.model.other.BabyItemInformation;
import com.belnofen.common_library.utils.qinui_uploader.QiniuConfig;
import com.belnofen.common_library.utils.qinui_uploader.QiniuModel;
import com.belnofen.common_library.utils.qinui_uploader.QiniuUploader;
import com.belnofen.common_library.utils.qinui_uploader.UploadHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 宝宝信息设置
 */
public class BabyInformationActivity extends BaseActivity {

    /**
     * Intent key for the baby id; start puts it, and onCreate reads it with 0 as the fallback.
     */
    public static final String EXTRA_BABY_ID = "extra_baby_id";
    /**
     * Request codes told apart in onActivityResult; only the rename code is handled there, while
     * the avatar code is only passed to the photo picker.
     */
    private static final int REQUEST_CODE_MODIFY_BABY_NAME = 2;
    private static final int REQUEST_CODE_SELECT_AVATAR = 1;
    @BindView(R.id.circle_img_avatar)
    CircleImageView circleImgAvatar;
    @BindView(R.id.tv_baby_name)
    TextView tvBabyName;
    @BindView(R.id.tv_baby_birthday)
    TextView tvBabyBirthday;
    @BindView(R.id.tv_baby_sex)
    TextView tvBabySex;
    /**
     * Base address prepended to the uploaded file key to form avatar_url; chosen once at class
     * load by whether the production API is in use.
     */
    public static String SPACE_DOMAIN;
    private String avatar_url;
    private String babyName;
    private int babyId;
    /**
     * File uri of a newly picked avatar; when set, Save uploads it before submitting.
     */
    private Uri uri;

    static {
        SPACE_DOMAIN = BlackTech.isApiProduction() ?
                "http://media.example/" :
                "http://media-test.example/";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_information);
        ButterKnife.bind(this);
        // A missing extra yields id 0, which is then sent to the server as is.
        babyId = getIntent().getIntExtra(EXTRA_BABY_ID, 0);
        getBabyInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_health_habit_order_save, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // A picked photo with a path is uploaded first, and the upload callback submits the
            // form with the new URL; otherwise the current avatar_url and babyName are submitted
            // directly.
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                uploadAvatar();
            } else {
                modifyBabyInformation();
            }
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    @OnClick({R.id.circle_img_avatar, R.id.tv_baby_name, R.id.tv_delete_baby})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circle_img_avatar:
                // Asks the picker for one image and keeps only the first returned path; an empty
                // selection changes nothing, so uri keeps any earlier pick.
                PhotoPickerProxy.INSTANCE.show(activity, REQUEST_CODE_SELECT_AVATAR,
                        null, 1, true, false).subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) throws Exception {

                        if (DataUtils.isEmpty(paths)) {
                            return;
                        }

                        String path = paths.get(0);
                        // Only the preview and uri change here; nothing is sent to the server
                        // until Save.
                        uri = Uri.fromFile(new File(path));
                        ImageLoaderProxy.load(path,
                                circleImgAvatar);
                    }
                });
                break;
            case R.id.tv_baby_name:
                // The current name seeds the editor; the result comes back through
                // onActivityResult under REQUEST_CODE_MODIFY_BABY_NAME.
                ModifyBabyNameActivity.start(this, babyName, REQUEST_CODE_MODIFY_BABY_NAME);
                break;
            case R.id.tv_delete_baby:
                // Deletion runs only after the user confirms; the negative button just dismisses
                // the dialog.
                new AlertDialog.Builder(this).setMessage("你确定要删除该宝宝吗？这会导致你不能继续查看该宝宝相关的内容。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                deleteBaby();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void getBabyInfo() {
        showLoading();
        RecordApi.getBabyItemInfo(this, babyId, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) return;
                refreshUI(object);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void refreshUI(JSONObject object) {
        BabyItemInformation babyItemInformation = FastJsonUtils.fromJson(object,
                BabyItemInformation.class);
        if (babyItemInformation == null) return;
        avatar_url = babyItemInformation.avatar_url;
        // Without an avatar URL the default image is chosen by sex: exactly "male" gives the boy
        // image, and anything else, including null or unknown values, gives the girl image; the
        // same rule sets the sex label below.
        if (TextUtils.isEmpty(avatar_url)) {
            if (TextUtils.equals("male", babyItemInformation.sex)) {
                circleImgAvatar.setImageResource(R.drawable.img_baby_boy);
            } else {
                circleImgAvatar.setImageResource(R.drawable.img_baby_girl);
            }
        } else {
            ImageLoaderProxy.load(this, avatar_url, circleImgAvatar);
        }
        babyName = babyItemInformation.name;
        tvBabyName.setText(babyItemInformation.name + "");
        // The server's birthday string is reformatted into a year-month-day pattern for display.
        tvBabyBirthday.setText(DateFormatUtils.string2String(babyItemInformation.birthday, "yyyy年M月d日"));
        if (TextUtils.equals("male", babyItemInformation.sex)) {
            tvBabySex.setText("小王子");
        } else {
            tvBabySex.setText("小公主");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result intent gives null data, so this returns early; an empty
        // new name also leaves the old one in place.
        if (data == null) return;
        if (requestCode == REQUEST_CODE_MODIFY_BABY_NAME) {
            String newBabyName = data.getStringExtra(ModifyBabyNameActivity.EXTRA_NEW_BABY_NAME);
            if (TextUtils.isEmpty(newBabyName)) return;
            babyName = newBabyName;
            tvBabyName.setText(babyName);
        }
    }

    /**
     * Needs uri to be set, which onOptionsItemSelected checks. On success the first returned key
     * becomes avatar_url and the form is submitted; an empty result does nothing and an error only
     * shows a toast, leaving the screen open either way.
     */
    private void uploadAvatar() {
        showLoading();
        QiniuUploader.upload(MyApplication.getContext(), QiniuConfig.Prefix.one,
                new UploadHandler() {
            @Override
            public void onSuccess(List<QiniuModel> result) {
                if (result != null && result.size() > 0) {
                    avatar_url = SPACE_DOMAIN + result.get(0).key;
                    modifyBabyInformation();
                }
            }


            @Override
            public void onError(String msg) {
                BHToastUtil.show(msg);
            }


            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, uri.getPath());
    }

    private void modifyBabyInformation() {
        // Only avatar_url and babyName are sent; every other profile field is passed as null.
        BabyRecordRepository.INSTANCE.putModifyBabyInfo(this, babyId, avatar_url, babyName, null, null, null, null, null, null, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) return;
                // optInt returns 0 when "success" is absent, so a missing flag counts as failure.
                int success = object.optInt("success");
                if (success == 1) {
                    EventBus.getDefault().post(new BabyChangeEvent(babyId));
                    finish();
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

    private void deleteBaby() {
        showLoading();
        BabyRecordRepository.INSTANCE.deleteBaby(this, babyId, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) return;
                int success = object.optInt("success");
                // The response id is what the BabyChangeEvent below carries; 0, which is also
                // optInt's default, opens the empty-baby screen and posts a
                // BabyInformationChangeEvent first. This local babyId shadows the field.
                int babyId = object.optInt("id");
                if (success == 1) {
                    if (babyId == 0) {
                        Intent intent = new Intent(
                                BabyInformationActivity.this,
                                BabyEmptyActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().post(new BabyInformationChangeEvent());
                    }
                    EventBus.getDefault().post(new BabyChangeEvent(babyId));
                    finish();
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

    /**
     * A null context is ignored; the id travels under EXTRA_BABY_ID.
     */
    public static void start(Context context, int babyId) {
        if (context == null) return;
        Intent intent = new Intent(context, BabyInformationActivity.class);
        intent.putExtra(EXTRA_BABY_ID, babyId);
        context.startActivity(intent);
    }

}
