/*
 * Shows a full-screen, title-less dialog with a weight-loss share card built from a
 * WeightShareResponse. newInstance stores the response, and show records the source page and adds
 * the fragment by transaction. onCreateView loads the card image asynchronously and fills the
 * quote and mark text; onViewCreated builds the ShareWrapper and slides the panel in. Share
 * buttons go through share(), which hands rlPanel to the wrapper only after the image has loaded,
 * storage permission passes and no generation is in progress. Lifecycle and click callbacks also
 * report to Sensors tracking.
 */
package com.veldatia.one.app.tools.weight;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.widget.SizeLabel;
import com.veldatia.one.app.tools.weight.bean.WeightShareResponse;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.widgets.ProgressWheel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.Random;

import rx.functions.Action1;

public class WeightShareFragment extends DialogFragment {
    private static final String TAG = WeightShareFragment.class
            .getSimpleName();

    private static final String EXTRA_WEIGHT_VALUE = "extra_value";

    @BindView(com.veldatia.one.R.id.iv_card)
    RoundedImageView iv_card;

    @BindView(com.veldatia.one.R.id.rl_panel)
    RelativeLayout rlPanel;

    @BindView(com.veldatia.one.R.id.tv_quote)
    TextView tv_quote;

    @BindView(com.veldatia.one.R.id.tv_mark)
    TextView tv_mark;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(com.veldatia.one.R.id.ll_share)
    LinearLayout llShare;

    @BindView(com.veldatia.one.R.id.progressWheel)
    ProgressWheel progressWheel;

    private Random random = new Random();
    /**
     * Reset to false on every view creation and set true only when a non-null card bitmap arrives
     * while the fragment is still attached; share() does nothing while it is false.
     */
    private boolean hasShare = false;
    private int MAX_STAR = 6;
    private int count = 0;
    /**
     * Stays null if onViewCreated finds no activity or window; share() then does nothing and
     * checkFile() returns true.
     */
    private ShareWrapper shareHelper;
    private String shareText;
    /**
     * Set only by newInstance and not put in the arguments Bundle, so a fragment recreated by the
     * system sees null here and dismisses itself in onCreateView.
     */
    private WeightShareResponse mWeightShareResponse;
    /**
     * Set by either show overload and passed to the analytics call in share(); it stays null if
     * the fragment is shown another way.
     */
    private String pageFrom;

    public WeightShareFragment() {

    }

    @OnClick({R.id.iv_close, com.veldatia.one.R.id.ll_moment, com.veldatia.one.R.id.ll_wechat, com.veldatia.one.R.id.ll_qq,
            com.veldatia.one.R.id.ll_qzone, com.veldatia.one.R.id.ll_weibo, com.veldatia.one.R.id.ll_img})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each share button maps to one SHARE_MEDIA platform; ll_img passes no platform and sets
        // isOnlyGenerate instead.
        switch (v.getId()) {
            case com.veldatia.one.R.id.ll_wechat:
                share(SHARE_MEDIA.WEIXIN, false);
                break;
            case com.veldatia.one.R.id.ll_moment:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, false);
                break;
            case com.veldatia.one.R.id.ll_weibo:
                share(SHARE_MEDIA.SINA, false);
                break;
            case com.veldatia.one.R.id.ll_qq:
                share(SHARE_MEDIA.QQ, false);
                break;
            case com.veldatia.one.R.id.ll_qzone:
                share(SHARE_MEDIA.QZONE, false);
                break;
            case com.veldatia.one.R.id.ll_img:
                share(null, true);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
        // Runs after the switch for every bound id, including close and ids that fall through to
        // default.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void share(SHARE_MEDIA type, boolean isOnlyGenerate) {
        if (getActivity() != null && hasShare) {
            // The cast needs the host to be an AppCompatActivity; sharing continues only when this
            // check returns true.
            if (PermissionUtils.checkWriteExternalStorage((AppCompatActivity) getActivity(),
                    "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
                if (checkFile() && shareHelper != null) {
                    // The event is recorded before the wrapper runs and reads share_page.id, so
                    // the response must carry a share_page here.
                    SensorsUtils.appWeightShare(type, pageFrom, mWeightShareResponse.data.share_page.id);
                    shareHelper.executeIncludeQzone(rlPanel, type, isOnlyGenerate);
                }
            }
        }
    }

    /**
     * Returns false and shows a wait toast only while the wrapper reports it is still generating;
     * a null wrapper counts as ready.
     */
    private boolean checkFile() {
        if (shareHelper != null && shareHelper.isGenerate()) {
            BHToastUtil.show("请稍等，正在生成分享图片");
            return false;
        }
        return true;
    }

    /**
     * The response is held in a plain field rather than arguments, so it lives only as long as
     * this instance.
     */
    public static WeightShareFragment newInstance(WeightShareResponse weightShareResponse) {
        WeightShareFragment fragment = new WeightShareFragment();
        fragment.mWeightShareResponse = weightShareResponse;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mWeightShareResponse == null) {
            // Recreated without the response it was created with; there is nothing to show.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_weight_share, container, false);
        ButterKnife.bind(this, view);
        // Keeps sharing disabled until the new bitmap for this view arrives.
        hasShare = false;
        // Radius 180 while loading; the success callback sets 360 whenever it runs, even for a
        // null bitmap.
        progressWheel.setCircleRadius(180);
        // Both callbacks may run after the fragment is gone, so each checks isRemoved() before
        // touching views or hasShare.
        ImageLoaderProxy.downLoadToBitmap(mWeightShareResponse.data.share_page.img_url, 12, 0, iv_card)
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        progressWheel.setCircleRadius(360);
                        // A null bitmap leaves the progress wheel visible and hasShare false, so
                        // the share buttons do nothing.
                        if (bitmap != null) {
                            if (isRemoved()) {
                                return;
                            }
                            hasShare = true;
                            iv_card.setImageBitmap(bitmap);

                            progressWheel.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isRemoved()) {
                            return;
                        }
                        progressWheel.setVisibility(View.GONE);
                        BHToastUtil.show("图片加载失败");
                    }
                });

        // When there is no quote, tv_quote keeps whatever text the layout gives it.
        if (mWeightShareResponse == null || mWeightShareResponse.data == null ||
                mWeightShareResponse.data.share_page == null || TextUtils.isEmpty(mWeightShareResponse.data.share_page.quote)) {
        } else {
            Spanned spanned = Html.fromHtml(mWeightShareResponse.data.share_page.quote);
            tv_quote.setText(spanned);
        }
        if (mWeightShareResponse != null && mWeightShareResponse.data != null &&
                mWeightShareResponse.data.share_page != null) {
            Spanned spanned1;
            int duration_count = mWeightShareResponse.data.share_page.duration_count;
            // Picks the wording by streak length: duration_count 45 uses the first template, 12
            // the second. Both turn the weight loss into the user's unit with WeightUnitManager,
            // append the unit label, and use SizeLabel(23) as the tag handler for the size tags.
            if (duration_count >= 30) {
                spanned1 = Html.fromHtml("" + String.format("<html><body" +
                                "<p><strong>减肥打卡<size> %d</size> 天，成功减重 <size>%s</size> " + WeightUnitManager.INSTANCE.weightUnit(getContext()) + "!" +
                                "</strong></p></body></html>"
                        , mWeightShareResponse.data.share_page.duration_count, WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(mWeightShareResponse.data.share_page.weight_loss)))
                        , null, new SizeLabel(23));
            } else {
                spanned1 = Html.fromHtml(String.format("<html><body" +
                                "<p><strong>减肥历时<size> %d</size> 天，成功减重 <size>%s</size> " + WeightUnitManager.INSTANCE.weightUnit(getContext()) + "!" +
                                "</strong></p></body></html>"
                        , mWeightShareResponse.data.share_page.duration_count, WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(mWeightShareResponse.data.share_page.weight_loss)))
                        , null, new SizeLabel(23));
            }
            tv_mark.setText(spanned1);
        }
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity().getWindow() != null) {
            // The share text embeds the same converted weight and unit shown on the card.
            shareHelper = new ShareWrapper(getActivity(),
                    "体重记录",
                    "成功减重 " + WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(mWeightShareResponse.data.share_page.weight_loss)) + " " + WeightUnitManager.INSTANCE.weightUnit(getContext()) + "，达成目标！我要的不是瘦，而是更自信！");
        }
        // Posted so layout has run and getTop/getHeight hold real values; for top 200 and height
        // 900 the panel starts at -1100 px, just above the screen, and slides to 0 over 300 ms.
        rlPanel.post(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -rlPanel.getTop() - rlPanel.getHeight(), Animation.ABSOLUTE, 0.0f);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                rlPanel.startAnimation(translateAnimation);
                // The same animation object drives the close icon, so it moves with the panel;
                // fillAfter keeps both at their end position.
                ivClose.startAnimation(translateAnimation);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                // The share row fades in over the same 300 ms as the slide.
                llShare.startAnimation(alphaAnimation);
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(WeightShareFragment.this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window fill the screen with a transparent background, so only the
        // inflated layout is visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before DialogFragment sets the dialog's content view, as Window features
        // must be.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Uses reflection to clear the support Fragment's private child manager field. If that
            // field name is absent or cannot be set, the error is rethrown as a RuntimeException;
            // IllegalStateException is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (IllegalStateException e) {
            //just ignore
        }
    }

    @Override
    public void show(FragmentManager manager, String from) {
        // Adds the fragment under TAG with commitAllowingStateLoss, so showing after the host has
        // saved its state does not throw; pageFrom is stored before the commit.
        final FragmentTransaction transaction = manager.beginTransaction();
        pageFrom = from;
        transaction.add(this, TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as show(manager, from), but skipped when the activity is null or finishing.
     */
    public void show(Activity activity, FragmentManager manager, String from) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                final FragmentTransaction transaction = manager.beginTransaction();
                pageFrom = from;
                transaction.add(this, TAG);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Routes the close button and any external dismiss through dismissAllowingStateLoss, so
        // closing after state save does not throw.
        dismissAllowingStateLoss();
    }

    /**
     * 当前Fragment是否已经被销毁
     *
     * @return true为已经被销毁，false为没有被销毁
     */
    public boolean isRemoved() {
        // Treats the fragment as gone when it has no activity, is detached or is not added; the
        // image callbacks use this before touching views.
        return getActivity() == null || isDetached() || !isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This and the following overrides only forward visibility and resume changes to Sensors
     * tracking after the superclass call.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
