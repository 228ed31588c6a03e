/*
 * Lets the user create a topic with a name, a description and a required image, and posts it to
 * the server. The send menu item checks the inputs, shows a loading state and starts the image
 * upload from the base class. sendPostRequest overrides the base class hook that receives a
 * QiniuPhoto; it builds the JSON body from the current text fields and posts it. The preview view,
 * the image layout and uri come from the base class, and clearing the image nulls uri, which
 * blocks sending.
 */
package com.veldatia.one.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldatia.api.SimpleJsonHandler;
import com.veldatia.client.TopicClient;
import com.veldatia.model.QiniuPhoto;
import com.veldatia.one.R;
import com.veldatia.utils.Helper;
import com.loopj.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SendTopicActivity extends ImagePostBaseActivity implements View.OnClickListener {
    private EditText topicName;
    private EditText topicDesc;
    private ImageView removeImage;
    private ImageButton takePhotoImage;
    private ImageButton selectPhotoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.topic_title);
        setContentView(R.layout.activity_send_topic);
        findViews();
    }

    private void findViews() {
        topicName = (EditText) findViewById(R.id.tv_topic_name);
        topicDesc = (EditText) findViewById(R.id.tv_topic_description);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        removeImage = (ImageView) findViewById(R.id.iv_remove);
        removeImage.setOnClickListener(this);
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        takePhotoImage = (ImageButton) findViewById(R.id.ib_take_photo);
        takePhotoImage.setOnClickListener(this);
        selectPhotoImage = (ImageButton) findViewById(R.id.ib_select_photo);
        selectPhotoImage.setOnClickListener(this);
    }

    @Override
    public void sendPostRequest(QiniuPhoto qiniuPhoto) {
        RequestParams params = new RequestParams();
        params.put("activity", createParams(qiniuPhoto).toString());
        // Success only logs the response. onFinish dismisses the loading shown before the upload,
        // whether the request succeeded or failed.
        TopicClient.post("/api/v1/activities", params, this, new SimpleJsonHandler(this) {

            @Override
            public void onSuccess(JSONObject json) {
                Helper.showLog(ImagePostBaseActivity.TAG, json.toString());
            }

            @Override
            public void onFinish() {
                SendTopicActivity.this.dismissLoading();
            }
        });
    }

    private JSONObject createParams(QiniuPhoto qiniuPhoto) {
        // Text is read again at post time, trimmed and with line breaks removed, the same way
        // onOptionsItemSelected checks it.
        String name = topicName.getText().toString().trim().replace("\n", "");
        String desc = topicDesc.getText().toString().trim().replace("\n", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("description", desc);
            if (qiniuPhoto != null) {
                JSONObject photo = new JSONObject();
                photo.put("_type", qiniuPhoto._type);
                photo.put("qiniu_key", qiniuPhoto.qiniu_key);
                // qiniu_hash is sent only for the Photo::Qiniu type; other types send the key and
                // size alone.
                if ("Photo::Qiniu".equals(qiniuPhoto.get_type())) {
                    photo.put("qiniu_hash", qiniuPhoto.qiniu_hash);
                }
                photo.put("origin_width", qiniuPhoto.origin_width);
                photo.put("origin_height", qiniuPhoto.origin_height);
                jsonObject.put("photo", photo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the send action handled in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 1, "发送").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case 1:
                String name = topicName.getText().toString().trim().replace("\n", "");
                String desc = topicDesc.getText().toString().trim().replace("\n", "");
                // Both fields must be non-empty after trimming and removing line breaks, and an
                // image must be chosen. Only then is the upload started and the item reported as
                // consumed; a failed check returns false.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(desc)) {
                    Helper.showToast("不能为空哦~");
                } else {
                    if (uri == null) {
                        Helper.showToast("图片不能为空哦~");
                    } else {
                        showLoading();
                        uploadImage();
                        consumed = true;
                    }
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_remove:
                imageLayout.setVisibility(View.GONE);
                // Clearing uri makes the send check reject the post until another photo is taken
                // or picked.
                uri = null;
                break;

            case R.id.ib_take_photo:
                takePhoto();
                break;

            case R.id.ib_select_photo:
                selectPhoto();
                break;

            default:
                break;
        }
    }

}
