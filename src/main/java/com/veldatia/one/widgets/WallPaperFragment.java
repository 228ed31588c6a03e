/*
 * Shows a full-screen dialog holding either a daily welcome image or, when the birthday flag is
 * set, a birthday card built from the user's avatar, name and day count, a configured background
 * and a short music track. The factories fill the fields directly, and onViewCreated reads them to
 * pick a branch and load images through ImageLoaderProxy. The download and share buttons go
 * through onClick. In plain mode they save or share the welcome image. In birthday mode they
 * capture the dialog's own rendered view with the tools hidden, then save it or pass it to
 * ShareTask. Finishing a drag dismisses the dialog, and onDestroy releases the player and any
 * pending handler work.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.veldatia.core.util.BarUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.core.util.permission.PermissionDialogCallback;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.home.WallPaperConfig;
import com.veldatia.one.model.home.WallpaperData;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.ShareUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import rx.functions.Action1;

public class WallPaperFragment extends BaseDialogFragment
        implements WallPaperDragLayout.DragListener {

    /**
     * These two constants are only compared with each other inside setBirthdayWallPaper to choose
     * between saving and sharing.
     */
    private static final int TYPE_DOWNLOAD = 16;
    private static final int TYPE_SHARE = 18;
    @BindView(R.id.dragLayout)
    WallPaperDragLayout wallPaperDragLayout;

    @BindView(R.id.iv_content)
    ImageView ivContent;

    @BindView(R.id.iv_wallpaper_link)
    ImageView ivWallpaperLink;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_day)
    TextView tvDay;

    /**
     * Set only by the factories, so an instance made with the bare constructor has no welcome
     * image, no link icon and nothing to download or share in plain mode.
     */
    private WallpaperData.WelcomeImgEntity welcomeImgEntity;

    /**
     * In plain mode this is filled asynchronously by the prefetch in onViewCreated, and doShare
     * falls back to the image URL while it is still null. In birthday mode setBirthdayWallPaper
     * replaces it with the view's drawing cache.
     */
    private Bitmap bitmap_share;

    private WallPaperConfig wallPaperConfig;
    private User user;

    private Handler handler;

    private MediaPlayer mediaPlayer;

    /**
     * Chooses birthday card over welcome image in onViewCreated, onClick and toogleHide.
     */
    private boolean isBirthday = false;

    public WallPaperFragment() {
    }

    /**
     * Plain-mode factory: config and user stay null and isBirthday stays false.
     */
    public static WallPaperFragment newInstance(WallpaperData.WelcomeImgEntity welcomeImgEntity) {
        WallPaperFragment wallPaperFragment = new WallPaperFragment();
        wallPaperFragment.welcomeImgEntity = welcomeImgEntity;
        return wallPaperFragment;
    }

    /**
     * All four values are held only in fields, not in the arguments bundle, so they exist only on
     * the instance returned here.
     */
    public static WallPaperFragment newInstance(WallpaperData.WelcomeImgEntity welcomeImgEntity, WallPaperConfig config, boolean day, User user) {
        WallPaperFragment wallPaperFragment = new WallPaperFragment();
        wallPaperFragment.welcomeImgEntity = welcomeImgEntity;
        wallPaperFragment.wallPaperConfig = config;
        wallPaperFragment.isBirthday = day;
        wallPaperFragment.user = user;
        return wallPaperFragment;
    }

    /**
     * Only has an effect on styling if called before onViewCreated, which is the one place the
     * colours and background are read; setBirthdayWallPaper reads it again for the saved file
     * name.
     */
    public void setWallPaperConfig(WallPaperConfig wallPaperConfig) {
        this.wallPaperConfig = wallPaperConfig;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built in onCreateDialog, which is why it is
        // set here.
        setStyle(STYLE_NO_TITLE, R.style.FullScreen);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.home_drag_pop;
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content is set, and super.onActivityCreated
        // is where the fragment's view is attached to the dialog, so this call cannot move below
        // it.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            // A transparent background plus a MATCH_PARENT layout removes the dialog frame so the
            // drag layout fills the screen.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow()
                    .setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            BarUtils.setFullscreen(getDialog().getWindow());
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_home_pop, container, false);
        // Binds the @BindView fields and the @OnClick handler; every view field is null until this
        // runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The drag layout reports a finished drag through onDragLayoutFinished, which dismisses
        // the dialog.
        wallPaperDragLayout.setDragListener(this);
        if (isBirthday) {
            ivAvatar.setVisibility(View.VISIBLE);
            llBirthday.setVisibility(View.VISIBLE);
            if (user != null) {
                ImageLoaderProxy.load(user.avatar_url, ivAvatar);
                tvUsername.setText("亲爱的" + user.user_name);

                // Adds one to the day difference so the day of sign-up counts as day 1: if between
                // returns 0 for a created_at of today, the text shows day 1.
                int day = DateHelper.between(DateFormatUtils.string2date(user.created_at, "yyyy-MM-dd")) + 1;

                tvDay.setText(String.format("今天是薄荷健康陪伴你的第 %d 天", day));
            }
            if (wallPaperConfig != null) {
                ImageLoaderProxy.load(wallPaperConfig.image_big, ivContent);
                // text_color and avatar_color must be strings Color.parseColor accepts, such as
                // "#RRGGBB"; anything else throws here.
                tvUsername.setTextColor(Color.parseColor(wallPaperConfig.text_color));
                tvBirthday.setTextColor(Color.parseColor(wallPaperConfig.text_color));
                tvDay.setTextColor(Color.parseColor(wallPaperConfig.text_color));
                ivAvatar.setBorderColor(Color.parseColor(wallPaperConfig.avatar_color));
            }
            // The handler is created once and reused; onDestroy clears whatever is still queued on
            // it.
            if (handler == null) {
                handler = new Handler();
            }
            // Music starts 200 ms after the view is set up. MediaPlayer.create returns null when
            // the player cannot be prepared, and any exception is only printed, so the card still
            // shows without sound.
            handler.postDelayed(() -> {
                try {
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.happy_birthday_instrumental);
                    if (mediaPlayer == null) {
                        return;
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 200);

        } else {
            llBirthday.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);

            // In plain mode a missing entity ends setup here, before the link icon is configured.
            if (welcomeImgEntity == null) {
                return;
            }
            ImageLoaderProxy.load(welcomeImgEntity.back_img, ivContent);
            // Fetches the same image as a Bitmap so doShare can share pixels instead of a URL.
            // Errors are ignored, leaving bitmap_share null.
            ImageLoaderProxy.downLoadToBitmap(welcomeImgEntity
                    .back_img)
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            bitmap_share = bitmap;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
        // The link icon depends on the welcome entity in both modes, including the birthday card.
        if (welcomeImgEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(welcomeImgEntity.link)) {
            ivWallpaperLink.setVisibility(View.VISIBLE);
            ivWallpaperLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BooheeScheme.handleUrl(getActivity(), welcomeImgEntity.link);
                }
            });
            // Plays the tada animation for 500 ms with three repeats to draw attention to the link
            // icon.
            ViewAnimator.animate(ivWallpaperLink)
                    .tada()
                    .duration(500)
                    .repeatCount(3)
                    .start();
        } else {
            ivWallpaperLink.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-screen mode is applied again each time the dialog returns to the foreground.
        BarUtils.setFullscreen(getDialog().getWindow());
    }

    @OnClick({R.id.iv_download, R.id.iv_share})
    public void onClick(View view) {
        // Ignores taps after the fragment is removed and taps that ViewUtils counts as a fast
        // double click.
        if (isRemoved() || ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_download:
                // Proceeds only when the check returns true. Otherwise the callbacks just restore
                // full-screen mode after the permission prompt, and even onGranted starts no
                // download, so the user must tap again.
                if (PermissionUtils.checkWriteExternalStorage((AppCompatActivity) getActivity(), new PermissionDialogCallback() {

                    @Override
                    public void clickOk() {
                        BarUtils.setFullscreen(getDialog().getWindow());
                    }

                    @Override
                    public void clickCancel() {
                        BarUtils.setFullscreen(getDialog().getWindow());
                    }

                    @Override
                    public void onGranted() {
                        BarUtils.setFullscreen(getDialog().getWindow());
                    }
                })) {

                    MobclickAgent.onEvent(getActivity(), "bingo_downloadPicture");
                    // Disabled to block repeated saves. Each path of downloadImage and of
                    // setBirthdayWallPaper(TYPE_DOWNLOAD) turns it back on, except when a download
                    // result arrives after the fragment is removed.
                    ivDownload.setEnabled(false);
                    if (isBirthday) {
                        setBirthdayWallPaper(TYPE_DOWNLOAD);
                    } else {
                        downloadImage();
                    }
                }
                break;
            case R.id.iv_share:
                // Sharing goes ahead only when clickPermissionValidation returns true.
                if (AccountManagerKt.clickPermissionValidation()) {
                    MobclickAgent.onEvent(getActivity(), "bingo_sharePicture");
                    if (isBirthday) {
                        setBirthdayWallPaper(TYPE_SHARE);
                    } else {
                        // Plain sharing dismisses right away. The birthday path dismisses later in
                        // ShareTask.onPostExecute.
                        doShare();
                        dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    /**
     * Downloads back_img again instead of reusing bitmap_share, and names the file from the MD5 of
     * the URL, so saving the same image twice gives the same file name.
     */
    private void downloadImage() {
        if (welcomeImgEntity == null) {
            ivDownload.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(welcomeImgEntity.back_img)) {
            ivDownload.setEnabled(true);
            return;
        }
        // This event is sent before the download result is known.
        MobclickAgent.onEvent(getActivity(), "status_saveImageOK");
        ImageLoaderProxy.downLoadToBitmap(welcomeImgEntity
                .back_img)
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Stops before touching the activity or views once the dialog is gone. The
                        // button then stays disabled, which no longer matters.
                        if (isRemoved()) {
                            return;
                        }
                        String path = FileUtils.downloadImage2Gallery2(getActivity(),
                                bitmap, FileUtils.generateMD5FileName(welcomeImgEntity.back_img));

                        if (!TextUtils.isEmpty(path)) {
                            BHToastUtil.show("图片已保存到" + path);
                        } else {
                            BHToastUtil.show("保存图片失败，请重新保存~~");
                        }
                        ivDownload.setEnabled(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isRemoved()) {
                            return;
                        }
                        BHToastUtil.show("保存图片失败，请重新保存~~");
                        ivDownload.setEnabled(true);
                    }
                });

    }

    private void doShare() {
        // Shares nothing when welcomeImgEntity is missing. It is reached only from the
        // non-birthday branch of onClick.
        if (welcomeImgEntity == null) {
            return;
        }
        // The title is the fixed hashtag prefix followed by hello_text. Nothing is shared when
        // back_img is empty.
        String title = "#薄荷日帖# " + welcomeImgEntity.hello_text;
        if (!TextUtils.isEmpty(welcomeImgEntity.back_img)) {
            if (bitmap_share != null) {
                ShareUtils.shareImage(getActivity(), title, bitmap_share);
            } else {
                ShareUtils.shareImage(getActivity(), title, welcomeImgEntity.back_img);
            }

        }
    }

    /**
     * Builds the birthday image from the screen itself. The tools are hidden, getDrawingCache
     * renders the view as it is now, and the tools are then shown again. The bitmap stays owned by
     * the view's cache until ShareTask turns the cache off.
     */
    private void setBirthdayWallPaper(int type) {
        // Capture the screen without the tool buttons and link icon
        toogleHide(true);
        if (getView() != null) {
            getView().setDrawingCacheEnabled(true);
            bitmap_share = getView().getDrawingCache();
        }
        toogleHide(false);
        // Null when there is no view or the cache could not be built. The download button is
        // re-enabled on this path even for a share.
        if (bitmap_share == null) {
            ivDownload.setEnabled(true);
            return;
        }

        if (type == TYPE_SHARE) {

            // Writing the bitmap to a file runs off the main thread in ShareTask, and sharing
            // happens in its onPostExecute.
            ShareTask shareTaskf = new ShareTask();
            shareTaskf.execute(bitmap_share);

        } else if (type == TYPE_DOWNLOAD) {
            // Saving needs image_big, because its MD5 becomes the file name. It also runs a second
            // storage check, this time with a rationale text, and nothing is saved unless it
            // returns true.
            if (wallPaperConfig != null && !TextUtils.isEmpty(wallPaperConfig
                    .image_big)) {
                if (PermissionUtils.checkWriteExternalStorage((AppCompatActivity) getActivity(),
                        "存储\n\n" +
                                "请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。"
                )) {

                    // Uses downloadImage2Gallery here, while the plain path uses
                    // downloadImage2Gallery2.
                    String path = FileUtils.downloadImage2Gallery(getActivity(), bitmap_share, FileUtils.generateMD5FileName(wallPaperConfig
                            .image_big));
                    if (!TextUtils.isEmpty(path)) {
                        BHToastUtil.show("图片已保存到" + path);
                    } else {
                        BHToastUtil.show("保存图片失败，请重新保存~~");
                    }
                }
            }
            // Re-enabled whether or not the save ran.
            ivDownload.setEnabled(true);
        }
    }

    /**
     * Showing restores the same views onViewCreated made visible. The birthday views return only
     * in birthday mode, and the link icon only when the entity has a link.
     */
    private void toogleHide(boolean isHide) {
        if (isHide) {
            ivWallpaperLink.setVisibility(View.GONE);
            llTools.setVisibility(View.GONE);
        } else {
            llTools.setVisibility(View.VISIBLE);
            if (isBirthday) {
                ivAvatar.setVisibility(View.VISIBLE);
                llBirthday.setVisibility(View.VISIBLE);
            }

            if (welcomeImgEntity != null && !TextUtils.isEmpty(welcomeImgEntity.link)) {
                ivWallpaperLink.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by WallPaperDragLayout through the DragListener set in onViewCreated.
     */
    @Override
    public void onDragLayoutFinished() {
        dismissAllowingStateLoss();
    }

    /**
     * Saves the captured bitmap with FileUtils.saveCameraImage in doInBackground. On the main
     * thread it then dismisses the dialog, turns off the drawing cache, shares the file if one
     * exists and recycles the bitmap.
     */
    class ShareTask extends AsyncTask<Bitmap, Void, File> {
        Bitmap bitmap = null;

        @Override
        protected File doInBackground(Bitmap... params) {
            this.bitmap = params[0];
            return FileUtils.saveCameraImage(bitmap);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Dismissal comes first, so getView can already be null below.
            dismissAllowingStateLoss();
            View view = getView();
            if (view == null) {
                // Without a view, nothing is shared and the bitmap reference is just dropped.
                bitmap = null;
                return;
            }
            // Turning the cache off lets the view drop its cached bitmap, which may already
            // recycle it. That is why the isRecycled check comes before recycle below.
            view.setDrawingCacheEnabled(false);
            if (file != null && file.exists()) {
                ShareUtils.shareImage(getActivity(), file);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if the delayed start has already created it. Removing the handler's
        // callbacks stops a still-pending start from creating one after destroy.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
