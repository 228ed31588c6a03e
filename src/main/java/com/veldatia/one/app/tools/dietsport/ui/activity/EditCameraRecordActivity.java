package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.event.PhotoDietEvent;
import com.veldatia.one.utils.DietSportUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.utils.FoodUtils;
import com.belnofen.common_library.model.other.RecordPhoto;

import de.greenrobot.event.EventBus;

/**
 * One photo in the diet diary: the picture, its meal, and the calories once they are estimated.
 * It can be deleted here; the diary then drops the row.
 */
public class EditCameraRecordActivity extends BaseActivity {

    private static final String KEY_RECORD_PHOTO = "key_record_photo";
    private static final String KEY_INDEX = "key_index";

    private RecordPhoto recordPhoto;
    private int index;

    /** index is the photo's row in its meal, passed back with the deletion. */
    public static void start(FragmentActivity activity, RecordPhoto recordPhoto, int index) {
        Intent intent = new Intent(activity, EditCameraRecordActivity.class);
        intent.putExtra(KEY_RECORD_PHOTO, FastJsonUtils.toJson(recordPhoto));
        intent.putExtra(KEY_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_camera_record);
        recordPhoto = FastJsonUtils.fromJson(getStringExtra(KEY_RECORD_PHOTO), RecordPhoto.class);
        index = getIntExtra(KEY_INDEX);
        if (recordPhoto == null) {
            finish();
            return;
        }
        setTitle(FoodUtils.getDietName(this, recordPhoto.time_type));
        ImageLoaderProxy.load(this, recordPhoto.photo_url, (ImageView) findViewById(R.id.iv_photo));
        ((TextView) findViewById(R.id.tv_name)).setText(
                TextUtils.isEmpty(recordPhoto.name) ? "拍照记录" : recordPhoto.name);
        // As in the diary: status 1 is still being estimated, 2 and 4 carry the estimate.
        String calory = "";
        if (recordPhoto.status == 1) {
            calory = "正在估算";
        } else if ((recordPhoto.status == 2 || recordPhoto.status == 4) && recordPhoto.calory > 0) {
            calory = Math.round(recordPhoto.calory) + "千卡";
        }
        ((TextView) findViewById(R.id.tv_calory)).setText(calory);
        findViewById(R.id.tv_delete).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定要删除吗？")
                .setPositiveButton("删除", (dialog, which) -> DietSportUtils.deletePhotoEating(this, recordPhoto, index))
                .setNegativeButton("取消", null)
                .show());
        EventBus.getDefault().register(this);
    }

    /** This photo was deleted (edit type 3): the screen has nothing left to show. */
    public void onEventMainThread(PhotoDietEvent event) {
        if (event.getEditType() == 3 && event.getTimeType() == recordPhoto.time_type && event.getIndex() == index) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
