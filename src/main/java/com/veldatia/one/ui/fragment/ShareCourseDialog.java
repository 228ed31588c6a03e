/*
 * Shows a bottom dialog for sharing a course. The ShareInfo given to newInstance travels through
 * the fragment arguments, is read back in initView, and supplies the title, image and url when a
 * platform button calls share. A user whose phone is not bound sees a bind panel instead of the
 * share buttons. The dialog listens on EventBus while its view exists, so a BindPhoneEvent swaps
 * the panels without reopening the dialog. Several lifecycle overrides only forward events to the
 * SensorsData auto-track helper.
 */
package com.veldatia.one.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.ui.BindPhoneActivity;
import com.veldatia.one.event.BindPhoneEvent;
import com.veldatia.one.utils.ShareUtils;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.other.ShareInfo;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class ShareCourseDialog extends DialogFragment {
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    /**
     * Key under which newInstance stores the ShareInfo and initView reads it back.
     */
    private final static String SHARE_INFO = "shareInfo";
    /**
     * Null when no arguments or no ShareInfo were supplied; share then does nothing.
     */
    private ShareInfo mInfo;

    public static ShareCourseDialog newInstance(ShareInfo info) {
        ShareCourseDialog dialog = new ShareCourseDialog();
        Bundle bundle = new Bundle();
        // Keeping the info in the arguments lets it survive fragment recreation, because the
        // framework restores arguments.
        bundle.putSerializable(SHARE_INFO, info);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_share, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the bound
        // views exist for showShareBtn to change.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initView() {
        // A cellphone_state of true shows the share buttons; false shows the bind panel.
        showShareBtn(UserRepository.getUser().cellphone_state);
        if (getArguments() != null) {
            mInfo = (ShareInfo) getArguments().getSerializable(SHARE_INFO);
        }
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
        if (getDialog().getWindow() != null) {

            // Runs after the window exists and replaces the WRAP_CONTENT height set in initDialog
            // with 380dp converted to pixels.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 380.0f));
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private Dialog initDialog() {
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogBottomInOut);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return mDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler serves all six buttons. The share ids map to the SHARE_MEDIA values QQ, SINA,
     * WEIXIN and WEIXIN_CIRCLE, while bind_phone opens BindPhoneActivity and leaves the dialog
     * open.
     */
    @OnClick({R.id.bt_cancel, R.id.share_weibo, R.id.share_weichar, R.id.share_moment, R.id.share_qq, R.id.bind_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.share_weichar:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_moment:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.bind_phone:
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;
        }
    }

    private void showShareBtn(boolean isBind) {
        llShare.setVisibility(isBind ? View.VISIBLE : View.GONE);
        llBind.setVisibility(isBind ? View.GONE : View.VISIBLE);
    }

    /**
     * EventBus calls this on the main thread because of its method name, so it may change views.
     * It reads the user again instead of taking data from the event.
     */
    public void onEventMainThread(BindPhoneEvent event) {
        showShareBtn(UserRepository.getUser().cellphone_state);
    }

    private void share(SHARE_MEDIA media) {
        // Without a host activity or share data, nothing is shared and the dialog stays open.
        if (getActivity() == null) {
            return;
        }
        if (mInfo == null) {
            return;
        }
        // SINA gets a longer text than the other platforms; the dialog closes after handing off
        // the share.
        ShareUtils.share2Platform(getActivity(), mInfo.getTitle(),
                media == SHARE_MEDIA.SINA ? "推荐个不错的课程，点这里免费获得 感谢小绿叶的陪伴@小绿叶运营号" : "推荐个不错的课程，点这里免费获得",
                mInfo.getImage(),
                mInfo.getUrl(), media);
        dismissAllowingStateLoss();
    }

    /**
     * Showing is skipped when the activity is gone or finishing, where committing the fragment
     * could fail.
     */
    public void showDialog(Activity activity, FragmentManager fragmentManager, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        show(fragmentManager, tag);
    }

    /**
     * Forwards visibility changes to the analytics helper after the normal handling.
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
