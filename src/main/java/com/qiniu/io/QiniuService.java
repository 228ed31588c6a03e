/*
 * Compresses a picture chosen by URI and uploads it to Qiniu storage, and separately posts a file
 * to the app's own server, reporting outcomes through two listener interfaces. doUpload checks and
 * sets the shared uploading flag, turns the bitmap into an in-memory JPEG, then hands it to IO.put
 * with a token and key from Conf, and UploadCallBack clears the flag and passes the key and hash
 * on. sendBooheePostRequest builds token-and-file params, posts them, treats a "succeed" status as
 * success and clears the flag in onFinish. One shared instance is kept, so the listeners set on it
 * apply to every caller and must be set before an upload starts.
 */
package com.qiniu.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.veldatia.client.StatusClient;
import com.veldatia.database.UserPreference;
import com.veldatia.utils.BitmapUtil;
import com.veldatia.utils.Helper;
import com.loopj.http.JsonHttpResponseHandler;
import com.loopj.http.RequestParams;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.config.Conf;
import com.qiniu.utils.InputStreamAt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuService {

	private OnUploadListener uploadListener;
	private OnBooheeUploadListener booheeUploadListener;
	public final static int MAX_SIZE = 1024 * 1024;
	private Context mContext;
	private String mPrefix;
	/**
	 * Set by doUpload and cleared when an upload or post ends; while it is true, doUpload only
	 * shows a toast and returns.
	 */
	private boolean uploading = false;
	static final String TAG = QiniuService.class.getSimpleName();
	private static QiniuService mService;

	private QiniuService(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates the single instance; the context passed on later calls is ignored, so the
	 * first caller's context is kept.
	 */
	public static QiniuService newInstance(Context context) {
		if (mService == null) {
			mService = new QiniuService(context);
		}
		return mService;
	}

	public void setOnUploadListener(OnUploadListener listener) {
		uploadListener = listener;
	}

	public void setBooheeUploadListener(OnBooheeUploadListener booheeListener) {
		booheeUploadListener = booheeListener;
	}

	public void doUpload(Uri uri, String prefix) {
		if (uploading) {
			Helper.showToast("上传中，请稍后");
			return;
		}
		uploading = true;
		// Stored in a field because upload reads it later to build the storage key.
		mPrefix = prefix;
		// Decoding and compression run synchronously on the calling thread before the upload is
		// handed off.
		InputStreamAt isa = compressBitmap(uri);
		upload(isa);
	}

	private InputStreamAt compressBitmap(Uri uri) {
		InputStreamAt isa = null;
		Bitmap bmp = BitmapUtil.getBitmapWithUri(mContext, uri);
		if (bmp == null) {
			isa = null;
		} else {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality is 70 out of 100, and the whole JPEG is held in memory as a byte array
				// with no size limit applied here.
				bmp.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				isa = new InputStreamAt(baos.toByteArray());
				baos.flush();
				baos.close();
			} catch (IOException e) {
				Helper.showToast("图片上传失败，请重试~~");
				uploadListener.uploadFailure();
				e.printStackTrace();
			}
		}
		return isa;
	}

	private void upload(InputStreamAt isa) {
		// A null stream means the URI gave no bitmap or compression failed; the flag is reset here
		// because no upload callback will follow.
		if (isa == null) {
			uploading = false;
			uploadListener.uploadFailure();
			Helper.showToast("上传失败，请重新选择图片~~");
		} else {
			String upToken = Conf.getToken();
			String key = Conf.getUploadFileName(mPrefix);
			PutExtra extra = new PutExtra();
			// A checkCrc value of 1 asks for a checksum check, and the x:from entry is sent along
			// as an extra parameter.
			extra.checkCrc = 1;
			extra.params.put("x:from", "android");
			IO.put(upToken, key, isa, extra, new UploadCallBack());
		}
	}

	/**
	 * 构建提交到boohee服务端的请求参数
	 * 
	 * @param file
	 */
	private RequestParams createRequestParams4BooheeServer(File file) {
		// If reading the token or attaching the file throws, failure is reported and null is
		// returned, so the caller just stops.
		RequestParams params = new RequestParams();
		try {
			String token = UserPreference.getToken(mContext);
			params.put("token", token);
			params.put("file", file);
		} catch (Exception e) {
			e.printStackTrace();
			uploading = false;
			booheeUploadListener.failure();
			return null;
		}
		return params;

	}

	public void sendBooheePostRequest(File file) {
		RequestParams params = createRequestParams4BooheeServer(file);
		if (params == null) {
			return;
		}
		StatusClient.post("/api/v1/local_photos.json",
				params, mContext,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							// A null response or any status other than "succeed" counts as
							// failure. A response without a status field also counts as
							// failure.
							if (response == null
									|| !"succeed".equalsIgnoreCase(response
											.getString("status"))) {
								// 提示用户，上传失败
								booheeUploadListener.failure();
							} else {
								booheeUploadListener.success(response);
							}
						} catch (JSONException e) {
							uploading = false;
							e.printStackTrace();
							booheeUploadListener.failure();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// 提示用户，上传失败
						booheeUploadListener.failure();
					}

					@Override
					public void onFinish() {
						// Runs after either success or failure, so the flag is reset once the post
						// has completed.
						uploading = false;
					}
				});
	}

	private class UploadCallBack extends JSONObjectRet {

		@Override
		public void onSuccess(JSONObject resp) {
			Log.e(TAG, resp.toString());
			uploading = false;
			try {
				// If the response lacks key or hash, this throws and the listener hears neither
				// success nor failure, though the flag is already cleared.
				String key = resp.getString("key");
				String hash = resp.getString("hash");
				if (uploadListener != null) {
					uploadListener.uploadSuccess(key, hash);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Exception ex) {
			uploading = false;
			Helper.showLog(TAG, "错误: " + ex.getMessage());
			// The null check lets a failed upload finish quietly when no listener was set.
			if (uploadListener != null) {
				uploadListener.uploadFailure();
			}
		}

	}

	// 上传到七牛时的回调接口
	public interface OnUploadListener {
		/**
		 * Receives the storage key and the content hash from the Qiniu response.
		 */
		public void uploadSuccess(String key, String hash);

		public void uploadFailure();
	}

	// 上传到boohee时的回调接口
	public interface OnBooheeUploadListener {
		public void success(JSONObject response);

		public void failure();
	}
}
