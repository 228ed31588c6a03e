/*
 * Provides the shared photo flow for posting screens: take a camera shot or pick from the gallery,
 * show a preview, then upload and hand the result to the subclass. onActivityResult sets uri and
 * calls initBitmap, which resolves a file path for setImagePreview; that method stores filePath
 * and the pixel size. uploadImage sends uri through QiniuService and, on failure, falls back to
 * doBooheeUpload using filePath. Both success paths end in sendPostRequest, which subclasses
 * implement.
 */
package com.veldatia.one.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.QiniuPhoto;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.utility.DensityUtil;
import com.veldatia.utils.BitmapUtil;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Keyboard;
import com.veldatia.utils.SDcard;
import com.veldatia.utils.SystemUtil;
import com.qiniu.io.QiniuService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImagePostBaseActivity extends GestureActivity {

    static final String TAG = ImagePostBaseActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    public static final int TAKE_PHOTO_CODE = 1;
    public static final int SELECT_PHOTO_CODE = 2;

    protected Uri uri;
    protected RelativeLayout imageLayout;
    protected ImageView previewImage;
    protected String filePath;

    /**
     * Pixel size of the chosen image, filled by getImageWidthHeight and sent with a successful
     * upload; both stay 0 if setImagePreview never found the file.
     */
    private int imageWidth;
    private int imageHeight;

    public void takePhoto() {
        if (!SystemUtil.isHasSdCard()) {
            Helper.showToast(R.string.sdcard_no_avaiable);
        } else {
            Keyboard.closeAll(ctx);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes into the temp image file, and onActivityResult later reads that
            // same file instead of the returned Intent.
            Uri imageUri = Uri.fromFile(SDcard.getTempImage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO_CODE);
        }
    }

    public void selectPhoto() {
        if (!SystemUtil.isHasSdCard()) {
            Helper.showToast(R.string.sdcard_no_avaiable);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, SELECT_PHOTO_CODE);
        }
    }

    private void getImageWidthHeight(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the width and height without loading pixels, so no Bitmap is
        // allocated. A file that cannot be decoded leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
    }

    // 框架 service upload
    public void uploadImage() {
        final QiniuService service = QiniuService.newInstance(this);
        // With no image chosen, the subclass still gets sendPostRequest, called with null.
        if (uri != null) {
            Helper.showLog(TAG, "mUri:" + uri.toString());
            service.setOnUploadListener(new QiniuService.OnUploadListener() {
                public void uploadSuccess(String key, String hash) {
                    QiniuPhoto photo = new QiniuPhoto(key, hash, imageWidth, imageHeight);
                    sendPostRequest(photo);
                }

                @Override
                public void uploadFailure() {
                    Helper.showLog(TAG, "上传七牛服务器失败, 开启上传公司服务器");
                    doBooheeUpload();
                }

            });
            service.doUpload(uri, "p");
        } else {
            sendPostRequest(null);
        }
    }

    // 公司服务器upload
    private void doBooheeUpload() {
        final QiniuService service = QiniuService.newInstance(this);

        service.setBooheeUploadListener(new QiniuService.OnBooheeUploadListener() {

            @Override
            public void success(JSONObject json) {
                Helper.showLog(TAG, json.toString());
                try {
                    String qiniu_key = json.getString("qiniu_key");
                    // The server returns sizes as strings, so each is parsed with Integer.valueOf.
                    // A missing key throws JSONException and no post is sent.
                    int origin_width = Integer.valueOf(json.getString("origin_width"));
                    int origin_height = Integer.valueOf(json.getString("origin_height"));
                    int preview_width = Integer.valueOf(json.getString("preview_width"));
                    int preview_height = Integer.valueOf(json.getString("preview_height"));
                    QiniuPhoto qiniuPhoto = new QiniuPhoto(qiniu_key, origin_width, origin_height, preview_width, preview_height);
                    // This type marks the photo as coming from the fallback server, so subclasses
                    // can tell it apart from the hash-carrying QiniuService upload.
                    qiniuPhoto.set_type("Photo::Boohee");
                    sendPostRequest(qiniuPhoto);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure() {
                MobclickAgent.onEvent(MyApplication.getContext(), "status_uploadImageFailure");
                Helper.showToast("图片上传失败, 请检查网络稍后重试~");
            }
        });

        try {
            // A null filePath makes the File constructor throw. That lands in the catch below,
            // which shows the failure toast without the analytics event.
            File file = new File(filePath);
            if (file.exists()) {
                service.sendBooheePostRequest(file);
            } else {
                MobclickAgent.onEvent(MyApplication.getContext(), "status_uploadImageFailure");
                Helper.showToast("图片上传失败, 请检查网络稍后重试~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Helper.showToast("图片上传失败, 请检查网络稍后重试~");
        }
    }

    public abstract void sendPostRequest(QiniuPhoto photo);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_CODE: {
                    uri = Uri.fromFile(SDcard.getTempImage());
                    initBitmap();
                    break;
                }
                case SELECT_PHOTO_CODE:
                    if (data != null) {
                        // A gallery pick carries its content uri in the returned Intent; with no
                        // Intent, nothing changes.
                        uri = data.getData();
                        initBitmap();
                    }
                    break;
            }
        }
    }

    private void initBitmap() {
        String picturePath = null;
        // Content uris are resolved to a file path through the MediaStore DATA column. Other
        // schemes, such as the file uri from the camera, use their path directly.
        if (uri != null && "content".equals(uri.getScheme())) {
            String[] filePathColumn = {
                MediaStore.Images.Media.DATA
            };
            Cursor cursor = ImagePostBaseActivity.this.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                }
                cursor.close();
            }
        } else if (uri != null) {
            picturePath = uri.getPath();
        } else if (uri == null) {
            return;
        }
        // picturePath stays null if the query returned no row. setImagePreview then throws inside
        // its try and shows the load-failure toast.
        setImagePreview(picturePath);
    }

    protected void setImagePreview(String picturePath) {
        try {
            // filePath is stored before the existence check, so the fallback upload sees the path
            // even when no preview is shown.
            filePath = picturePath;
            File file = new File(filePath);
            if (file.exists()) {
                // The preview is decoded to fit a 100 dp square, converted to pixels for this
                // screen's density.
                int previewWidth = DensityUtil.dip2px(this, 100);
                Bitmap bmp = BitmapUtil.getResizedBitmapWithPath(this, picturePath, previewWidth, previewWidth);
                previewImage.setImageBitmap(bmp);
                imageLayout.setVisibility(View.VISIBLE);
                getImageWidthHeight(picturePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageLayout.setVisibility(View.GONE);
            Helper.showToast("图片加载失败，请重试~~");
        }
    }
}
