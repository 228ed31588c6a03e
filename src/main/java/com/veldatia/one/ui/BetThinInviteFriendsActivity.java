/*
 * Shows the signed-in user's avatar and nickname, fetches share info from the server and fills a
 * share card with its text, cover image and QR code. About 500 ms after the card is filled, the
 * card layout is drawn into a bitmap, which ShareTask saves to a file on a background thread and
 * then stores in shareFile. The WeChat and Moments buttons set shareType and share that file.
 * Until the file exists they do nothing, so sharing depends on the fetch, the delayed capture and
 * the save finishing in that order.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.utils.BitmapUtils;
import com.veldatia.one.utils.ShareUtils;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.BetThinShareInfo;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONObject;

public class BetThinInviteFriendsActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_goal)
    TextView tvGoal;
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.ll_share_img)
    LinearLayout llShareImg;

    /**
     * Stays null until ShareTask produces an existing file; doShare checks it before every share.
     */
    private File shareFile;
    /**
     * Set by onClick just before doShare reads it, so it always holds the button that was just
     * pressed.
     */
    private SHARE_MEDIA shareType;
    /**
     * Null until a server response is parsed; updateView returns early while it is null.
     */
    private BetThinShareInfo betThinShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_thin_invite_friends);
        ButterKnife.bind(this);

        initView();
        getBetUserShareInfo();
    }

    private void initView() {
        User user = UserRepository.getUser();
        // With no stored user, the avatar and nickname keep their layout defaults, while the share
        // info is still fetched.
        if (user == null) {
            return;
        }
        ImageLoaderProxy.load(activity, user.avatar_url, R.drawable.img_default_avatar,
                ivAvatar);
        tvNickname.setText(String.format("我是%s", user.user_name));

    }

    private void getBetUserShareInfo() {
        showLoading();
        // The loading indicator shown above is dismissed in onFinish, whether the request succeeds
        // or fails.
        StatusApi.getBetShareInfo(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject jsonObject) {
                // A null body leaves the card empty and no share file is made, so both share
                // buttons stay inert.
                if (jsonObject == null) {
                    return;
                }

                betThinShareInfo = FastJsonUtils.fromJson(jsonObject,
                        BetThinShareInfo.class);
                updateView();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    private void updateView() {
        // Returns if the banner view is not set or no share info was parsed, so the card is never
        // captured in either case.
        if (ivBanner == null||betThinShareInfo==null) {
            return;
        }

        tvGoal.setText(betThinShareInfo.text+"");
        ImageLoaderProxy.load(activity, betThinShareInfo.cover, ivBanner);
        ImageLoaderProxy.load(activity, betThinShareInfo.qr, ivQrcode);

        // Give the share card time to render before capturing it
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                onPrePareShare();
            }
        }, 500);
    }

    @OnClick({R.id.tv_wechat, R.id.tv_circle})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wechat:
                // A rapid repeat click returns early, so the click is tracked here because the
                // tracking call at the end is skipped.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                shareType = SHARE_MEDIA.WEIXIN;
                doShare();
                break;
            case R.id.tv_circle:
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
                doShare();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Capture and saving happen only when the permission helper returns true; otherwise shareFile
     * stays null. The bitmap holds whatever the card shows at the moment this runs.
     */
    private void onPrePareShare() {
        if (PermissionUtils.requestPhotoPickerPermission(BetThinInviteFriendsActivity.this)) {
            Bitmap bitmap = BitmapUtils.getBitmapByView(llShareImg);
            // A null or recycled bitmap ends the flow without a file, and sharing stays
            // unavailable.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            new ShareTask().execute(bitmap);
        }
    }

    /**
     * Writes the captured bitmap to a file off the main thread, then publishes the file and
     * recycles the bitmap on the main thread.
     */
    class ShareTask extends AsyncTask<Bitmap, Void, File> {
        Bitmap bitmap = null;

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Only a file that exists is published, so a failed save leaves shareFile as it was.
            if (file != null && file.exists()) {
                shareFile = file;
            }
            // Once the file is written the bitmap is no longer needed, so its pixel memory is
            // released here.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            // Kept in a field so onPostExecute can recycle the same bitmap after saving.
            this.bitmap = bitmaps[0];
            File file = FileUtils.saveCameraImage(bitmap);
            return file;
        }
    }

    private void doShare() {
        // Clicks made before the share file is ready are dropped without feedback.
        if (shareFile == null|| !shareFile.exists()) {
            return;
        }
        ShareUtils.shareImage2Platform(activity, shareFile, shareType);
    }

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, BetThinInviteFriendsActivity.class));
    }

    /**
     * Reuses the caller's intent, keeping any extras it already carries, and only retargets it to
     * this screen.
     */
    public static void start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setClass(context, BetThinInviteFriendsActivity.class);
        context.startActivity(intent);
    }
}
