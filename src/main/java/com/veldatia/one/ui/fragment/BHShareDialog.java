/*
 * Bottom share sheet that sends one link, with title, text and image, to the platform the user
 * picks, and logs the choice as a live-share analytics event. newInstance both sets the fields and
 * saves them in arguments; onCreateDialog reads the arguments back, so the values survive the
 * fragment being recreated. initDialog builds the window with bottom gravity and full width, and
 * onResume applies the width and height again. A platform tap records the analytics event, closes
 * the sheet and then hands the content to ShareUtils.
 */
package com.veldatia.one.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.utils.ShareUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class BHShareDialog extends DialogFragment {

    private String shareText     = "";
    private int    liveId;
    private String liveTitle;
    private String shareTitle    = "";
    private String shareImage    = "";
    private String shareLinkUrl  = "";
    /**
     * Passed unchanged to the analytics call on every share.
     */
    private int    type          = 0;

    public BHShareDialog() {
    }

    public static BHShareDialog newInstance(String shareTitle, String shareText, String shareImage, String shareLinkUrl,
                                            int type, int liveId, String liveTitle) {
        BHShareDialog dialog = new BHShareDialog();
        dialog.shareTitle = shareTitle;
        dialog.shareText = shareText;
        dialog.shareImage = shareImage;
        dialog.shareLinkUrl = shareLinkUrl;
        dialog.liveId = liveId;
        dialog.liveTitle = liveTitle;
        dialog.type = type;
        // The same values go into arguments so onCreateDialog can restore them after recreation,
        // when the fields set above are gone.
        Bundle args = new Bundle();
        args.putString("shareTitle", shareTitle);
        args.putString("shareText", shareText);
        args.putString("shareImage", shareImage);
        args.putString("shareLinkUrl", shareLinkUrl);
        args.putInt("liveId", liveId);
        args.putString("liveTitle", liveTitle);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_v2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overwrites the fields whenever arguments exist; a dialog made with the no-arg
        // constructor keeps the empty strings and zero ids.
        Bundle args = getArguments();
        if (args != null) {
            shareTitle = args.getString("shareTitle");
            shareText = args.getString("shareText");
            shareImage = args.getString("shareImage");
            shareLinkUrl = args.getString("shareLinkUrl");
            liveId = args.getInt("liveId");
            liveTitle = args.getString("liveTitle");
            type = args.getInt("type");
        }
        Dialog dialog = initDialog();
        return dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Applied again on resume, once the content is attached, so the sheet stays full width
        // with its height wrapping the content.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                    .LayoutParams.WRAP_CONTENT);
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private Dialog initDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomInOut);
            // Zero decor padding lets the sheet reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.share_weibo, R.id.share_qq, R.id.share_weichar, R.id.share_moment,
            R.id.bt_cancel})
    public void onViewClicked(View view) {
        // Each platform button sends its own channel label to the analytics call, then shares to
        // the matching SHARE_MEDIA target.
        switch (view.getId()) {
            case R.id.share_weibo:
                SensorsUtils.appLiveShare(getActivity(), liveId, liveTitle, "weibo", type);
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq:
                SensorsUtils.appLiveShare(getActivity(), liveId, liveTitle, "QQ", type);
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weichar:
                SensorsUtils.appLiveShare(getActivity(), liveId, liveTitle, "wechat", type);
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_moment:
                SensorsUtils.appLiveShare(getActivity(), liveId, liveTitle, "wechat_moments", type);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.bt_cancel:
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    private void share(SHARE_MEDIA share_media) {
        // Without an activity nothing is shared and the sheet stays open.
        if (getActivity() == null) {
            return;
        }
        // Closes the sheet first; the share fields are read afterward, which works because
        // dismissing leaves this object's fields intact.
        dismissAllowingStateLoss();
        ShareUtils.shareLinkPlatform(getActivity(), shareImage, shareTitle, shareText, shareLinkUrl, share_media);
    }

    /**
     * This override and the two below it call super and then forward the lifecycle or visibility
     * change to the analytics helper.
     */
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
