/*
 * Bottom dialog that shares a prepared image file and text to social platforms, saves the image to
 * the gallery or opens an in-app post with it. newInstance sets the file, the text and an optional
 * type directly on the fields; type is used only in the analytics share call. Each target button
 * first goes through checkFile, which closes the dialog when the file is present and shows a
 * please-wait toast when it is not. It then records analytics and acts only if the file is there.
 * The overridden lifecycle methods call super and then forward to the analytics helper.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.file.FileUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.utils.ShareUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class ShareDialog extends DialogFragment {

    private File file;
    /**
     * Stays the empty string when newInstance gets null or empty text.
     */
    private String shareText = "";
    /**
     * Stays 0 when the dialog is built with the two-argument newInstance.
     */
    private int type = 0;

    public static ShareDialog newInstance(File file, String shareText) {

        ShareDialog dialog = new ShareDialog();
        dialog.file = file;
        if (!TextUtils.isEmpty(shareText)) {
            dialog.shareText = shareText;
        }
        return dialog;
    }

    public static ShareDialog newInstance(File file, String shareText, int type) {

        ShareDialog dialog = new ShareDialog();
        dialog.file = file;
        dialog.type = type;
        if (!TextUtils.isEmpty(shareText)) {
            dialog.shareText = shareText;
        }
        return dialog;
    }

    /**
     * show runs only for a non-null activity that is not finishing; otherwise the call does
     * nothing.
     */
    public void showDialog(Activity activity, FragmentManager manager, String tag) {
        if (activity == null) {
            return;
        } else if (activity.isFinishing()) {
            return;
        }
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return initDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Re-applies full width and content height each time the dialog resumes.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private Dialog initDialog() {
        // The window is anchored to the bottom, animated, unpadded and full width; a missing
        // window returns the plain dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
        if (window == null) {
            return dialog;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomInOut);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.share_weichar, R.id.share_moment, R.id.share_qq, R.id.share_weibo,
            R.id.share_save, R.id.share_boohee, R.id.bt_cancel})
    public void onViewClicked(View view) {
        // The four social targets follow one pattern: checkFile, analytics with the target's label
        // and type, then share. share does nothing while file is null, so a tap before the image
        // exists only shows the wait toast and keeps the dialog open.
        switch (view.getId()) {
            case R.id.share_weichar:
                checkFile();
                SensorsUtils.sensorsShare(getContext(), getString(R.string.source_wechat_friends), type);
                MobclickAgent.onEvent(getContext(), "tool_shareDietToSNS");
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_moment:
                checkFile();
                SensorsUtils.sensorsShare(getContext(), getString(R.string.source_wechat_moments), type);
                MobclickAgent.onEvent(getContext(), "tool_shareDietToSNS");
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qq:
                checkFile();
                SensorsUtils.sensorsShare(getContext(), getString(R.string.source_qq), type);
                MobclickAgent.onEvent(getContext(), "tool_shareDietToSNS");
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weibo:
                checkFile();
                SensorsUtils.sensorsShare(getContext(), getString(R.string.source_weibo), type);
                MobclickAgent.onEvent(getContext(), "tool_shareDietToSNS");
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.share_save:
                checkFile();
                SensorsUtils.sensorsShare(getContext(), getString(R.string.source_save_pic), type);
                // Saving needs only a non-null file, and the success toast shows before the
                // gallery insert runs.
                if (file != null) {
                    BHToastUtil.show("保存成功");
                    FileUtils.insertToGalleryAndNotify(getContext(), file);
                }
                break;
            case R.id.share_boohee:
                checkFile();
                SensorsUtils.sensorsShare(getContext(), getString(R.string.source_boohee), type);
                MobclickAgent.onEvent(getContext(), "tool_shareDietToStatus");
                // The in-app post also requires the file to exist on disk, and passes shareText
                // together with the file's absolute path.
                if (file != null && file.exists()) {
                    StatusPostTextActivity.comeWithPicture(getActivity(), shareText,
                            file.getAbsolutePath());
                }
                break;
            case R.id.bt_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    /**
     * A non-null file closes the dialog. A null file keeps it open with a toast asking the user to
     * wait while the share image is generated.
     */
    private void checkFile() {
        if (file != null) {
            dismissAllowingStateLoss();
        } else {
            BHToastUtil.show("请稍等，正在生成分享图片");
        }

    }

    private void share(SHARE_MEDIA shareMedia) {
        // Without an activity or a file, nothing is logged or shared. Otherwise the dialog closes
        // before ShareUtils receives the file, the text and the platform.
        if (getActivity() == null || file == null) {
            return;
        }
        MobclickAgent.onEvent(getActivity(), "click_goods_share");
        dismissAllowingStateLoss();
        ShareUtils.shareImage2Platform(getActivity(), file, shareText, shareMedia);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Forwards the visibility hint to the analytics helper after the framework has recorded it.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
