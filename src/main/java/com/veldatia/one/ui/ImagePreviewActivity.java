/*
 * Shows an image passed in the launching Intent. When the menu's OK item is tapped, it uploads the
 * image through the base class and posts it to /api/v1/posts for the activity id given in the
 * extras. The upload result arrives in sendPostRequest, which builds the post JSON with
 * createParams and closes the screen once the server accepts it.
 */
package com.veldatia.one.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.veldatia.api.SimpleJsonHandler;
import com.veldatia.client.TopicClient;
import com.veldatia.model.QiniuPhoto;
import com.veldatia.one.R;
import com.veldatia.utils.BitmapUtil;
import com.veldatia.utils.Helper;
import com.loopj.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePreviewActivity extends ImagePostBaseActivity {

    static final String TAG = ImagePreviewActivity.class.getSimpleName();
    private ImageView imageView;
    private int mActivityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("图片预览");
        setContentView(R.layout.activity_image_preview);

        findViews();
        initData();
    }

    private void findViews() {
        // activity_id is read once here and written into every post by createParams.
        mActivityId = getIntExtra("activity_id");
        imageView = (ImageView)findViewById(R.id.image_content);
    }

    private void initData() {
        // The Intent's data uri becomes the base class's uri, which uploadImage sends; filePath is
        // not set here.
        uri = getIntent().getData();
        Bitmap bmp = BitmapUtil.getResizedBitmapWithUri(ctx, uri);
        imageView.setImageBitmap(bmp);
        dismissLoading();
    }

    @Override
    public void sendPostRequest(QiniuPhoto photo) {
        // A null photo means no image uri was set; nothing is posted and the screen stays open.
        if (photo != null) {
            RequestParams params = new RequestParams();
            JSONObject postObj = createParams(photo);
            // The post object is sent as one JSON string in the post form field.
            params.put("post", postObj.toString());
            TopicClient.post("/api/v1/posts", params, this, new SimpleJsonHandler(this) {
                @Override
                public void onSuccess(JSONObject object) {
                    Helper.showLog(TAG, object.toString());
                    Helper.showToast("上传成功");
                    finish();
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }

            });
        }
    }

    /**
     * A JSONException stops filling midway but still returns the partial object.
     */
    private JSONObject createParams(QiniuPhoto photo) {
        JSONObject post = new JSONObject();
        try {
            post.put("activity_id", mActivityId);

            if (photo != null) {
                JSONObject photoObj = new JSONObject();
                photoObj.put("_type", photo._type);
                photoObj.put("qiniu_key", photo.qiniu_key);

                // Only a photo typed Photo::Qiniu gets qiniu_hash. The fallback upload sets
                // Photo::Boohee, so its post carries only the key and type.
                if ("Photo::Qiniu".equals(photo.get_type())) {
                    photoObj.put("qiniu_hash", photo.qiniu_hash);
                }

                post.put("photo", photoObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return post;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, 1, R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        switch (id) {
            case 1:
                // Loading is shown before the upload and dismissed in the request's onFinish.
                showLoading();

                uploadImage();

                break;

            default:

                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Intent intent = new Intent(this, ImageEditActivity.class);
            intent.setData(data.getData());
        }
    }
}
