/*
 * Shows a centered dialog with a check-in share card (cover, QR code, avatar, date with weekday,
 * streak text, optional medal and reward row), then turns that card into an image file for
 * sharing. After the views are filled, a one-second delayed task checks storage permission,
 * renders llShareImg to a bitmap and hands it to ShareTask, which saves it in the background and
 * stores the result in shareFile. The posting, gallery-save and platform-share clicks all need
 * shareFile to exist, so they do nothing until that save finishes. shareText is built alongside
 * the card and goes with the image when posting or sharing.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.utils.ShareUtils;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.veldatia.one.model.HealthPunchShareInfo;
import com.belnofen.common_library.utils.BitmapUtils_V2;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class HealthPunchShareFragment extends BaseDialogFragment {

    /**
     * Used by show as the fragment tag.
     */
    public static final String TAG = "HealthPunchShareFragment";

    @BindView(R.id.ll_share_img)
    LinearLayout    llShareImg;
    @BindView(R.id.iv_title_page)
    ImageView       ivTitlePage;
    @BindView(R.id.iv_qrcode)
    ImageView       ivQrcode;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_date)
    TextView        tvDate;
    @BindView(R.id.tv_user_name)
    TextView        tvUserName;
    @BindView(R.id.tv_punch_info)
    TextView        tvPunchInfo;
    @BindView(R.id.iv_medal)
    ImageView       ivMedal;

    @BindView(R.id.ll_view_reward)
    LinearLayout mLlViewReward;

    /**
     * Set only by newInstance, not through arguments; when it is null, initView returns early and
     * the card keeps its layout defaults.
     */
    private HealthPunchShareInfo mHealthPunchShareInfo;

    /**
     * Today's date as yyyy/MM/dd, filled by initData before initView reads it.
     */
    private String record_on;
    private User   mUser;
    /**
     * Hashtag prefix plus title, with the streak count appended when check-in info exists; set in
     * initView.
     */
    private String shareText;
    /**
     * Stays null until ShareTask saves a file that exists; every share or save action checks it
     * for null and existence.
     */
    private File   shareFile;

    /**
     * Runs the delayed capture on the main thread; cleared in onDestroyView.
     */
    private final Handler mHandler = new Handler();

    /**
     * The info goes straight into the field rather than into a Bundle.
     */
    public static HealthPunchShareFragment newInstance(HealthPunchShareInfo shareInfo) {
        HealthPunchShareFragment fragment = new HealthPunchShareFragment();
        fragment.mHealthPunchShareInfo = shareInfo;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_punch_share, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because initView reads mUser and record_on.
        initData();
        initView();
    }

    /**
     * Sizes the dialog window once it exists: centered, 300dp wide, bottom in/out animation, and a
     * fully transparent background (color 0) so only the layout's own drawing shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewUtils.dip2px(getActivity(), 300);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onDestroyView() {
        // Drops the pending capture so onPrePareShare cannot run after the bound views are gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initData() {
        mUser = UserRepository.getUser();

        // Formatted with dashes, then each dash becomes a slash, so yyyy-MM-dd is shown as
        // yyyy/MM/dd.
        record_on = DateFormatUtils.date2string(new Date(), "yyyy-MM-dd");
        record_on = record_on.replaceAll("-", "/");
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        if (mHealthPunchShareInfo == null) {
            return;
        }
        // The share text starts with a fixed hashtag prefix followed by the title.
        StringBuilder stringBuilder = new StringBuilder("#薄荷打卡群# ").append(mHealthPunchShareInfo.title);

        ImageLoaderProxy.load(getActivity(), mHealthPunchShareInfo.cover_url, ivTitlePage);
        ImageLoaderProxy.load(getActivity(), mHealthPunchShareInfo.qrlink, ivQrcode);
        // Uses the default avatar drawable as the placeholder for the user's avatar.
        ImageLoaderProxy.load(getActivity(), mUser.avatar_url, R.drawable.img_default_avatar, ivAvatar);

        tvDate.setText(record_on + " " + getWeekOfDate(new Date()));
        tvUserName.setText(mUser.user_name);

        // The streak text and medal change only when check-in info is present; otherwise they keep
        // their layout defaults.
        if (mHealthPunchShareInfo.checkin_user_info != null) {
            stringBuilder.append("第").append(mHealthPunchShareInfo.checkin_user_info.total_checkin_count).append("天打卡");

            // %1$s takes short_title and %2$d the total count, e.g. a count of 7 gives the short
            // title followed by day 7.
            tvPunchInfo.setText(String.format("%1$s 打卡第%2$d天", mHealthPunchShareInfo.short_title,
                    mHealthPunchShareInfo.checkin_user_info.total_checkin_count));

            // The medal shows once the count reaches the requirement: with required_checkin_count
            // 21, a count of 21 shows it and 20 hides it.
            if (mHealthPunchShareInfo.checkin_user_info.total_checkin_count >= mHealthPunchShareInfo.required_checkin_count) {
                ivMedal.setVisibility(View.VISIBLE);
            } else {
                ivMedal.setVisibility(View.GONE);
            }
        }
        shareText = stringBuilder.toString();
        // The reward row appears only when send_coupon_state equals "success"; comparing from the
        // literal also covers a null state.
        if (mHealthPunchShareInfo.checkin_user_info != null && "success".equals(mHealthPunchShareInfo.checkin_user_info.send_coupon_state)) {
            mLlViewReward.setVisibility(View.VISIBLE);
        } else {
            mLlViewReward.setVisibility(View.GONE);
        }
        // The capture runs one second after the views are filled, so it draws whatever the card
        // shows at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPrePareShare();
            }
        }, 1000);
    }

    private void onPrePareShare() {
        try {
            // If storage permission is refused, a toast is shown and no file is produced, so the
            // share buttons stay inert.
            if (!PermissionUtils.checkWriteExternalStorage((AppCompatActivity) getActivity(),
                    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
                BHToastUtil.show("请授权存储权限后退出重试");
                return;
            }
            // A missing or already recycled bitmap ends the attempt without saving.
            Bitmap bitmap = BitmapUtils_V2.getBitmapByView(llShareImg);
            if (bitmap == null) {
                return;
            }
            if (bitmap.isRecycled()) {
                return;
            }
            new ShareTask().execute(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_save_share, R.id.iv_weixin_friends, R.id.iv_weixin_circle, R.id.iv_qq, R.id.iv_sina, R.id.iv_more, R.id.tv_view_reward})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_save_share:
                // Closes the dialog and opens the status post screen with the share text and the
                // saved image path.
                if (getActivity() != null && shareFile != null && shareFile.exists()) {
                    dismissAllowingStateLoss();
                    StatusPostTextActivity.comeWithPicture(getActivity(), shareText, shareFile.getAbsolutePath());
                }
                break;
            case R.id.iv_weixin_friends:
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_weixin_circle:
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.iv_qq:
                doShare(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_sina:
                doShare(SHARE_MEDIA.SINA);
                break;
            case R.id.iv_more:
                // Closes the dialog and adds the saved file to the gallery, showing a success
                // toast.
                if (getActivity() != null && shareFile != null && shareFile.exists()) {
                    dismissAllowingStateLoss();
                    BHToastUtil.show("保存成功");
                    FileUtils.insertToGalleryAndNotify(getActivity(), shareFile);
                }
                break;
            case R.id.tv_view_reward://查看我的优惠券
                AccountRouter.toCouponActivity();
                break;
        }
        // Tracking runs after every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 分享图片到第三方平台
     */
    private void doShare(SHARE_MEDIA platform) {
        // Only platform sharing has this double-click guard.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (shareFile == null || !shareFile.exists()) {
            return;
        }
        // The dialog is dismissed before the platform share starts.
        dismissAllowingStateLoss();
        ShareUtils.shareImage2Platform(getActivity(), shareFile, shareText, platform);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives an index into
     * the Sunday-first array, e.g. Wednesday 4 maps to index 3. A null date gives an empty string.
     */
    public static String getWeekOfDate(Date date) {
        if (date == null) {
            return "";
        }
        String[] weekDaysName = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * An inner class, so onPostExecute can write the fragment's shareFile on the main thread.
     */
    class ShareTask extends AsyncTask<Bitmap, Void, File> {
        Bitmap bitmap = null;

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Only a file that exists replaces shareFile; a failed save leaves the earlier value
            // in place.
            if (file != null && file.exists()) {
                shareFile = file;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        protected File doInBackground(Bitmap... params) {
            // The bitmap is kept in a field so onPostExecute can recycle it after saving.
            bitmap = params[0];
            return FileUtils.saveCameraImage(bitmap);
        }
    }

    /**
     * Does nothing unless show_share is true.
     */
    public static void show(HealthPunchShareInfo healthPunchShareInfo, FragmentManager fm) {
        if (!healthPunchShareInfo.show_share) {
            return;
        }
        HealthPunchShareFragment.newInstance(healthPunchShareInfo).show(fm, HealthPunchShareFragment.TAG);
    }
}
