/*
 * Full-screen translucent dialog that announces a named building is finished, with a background
 * image that keeps spinning. initRotateBgImageView scales and centers the overlay bitmap through a
 * shared Matrix and posts a handler message. Each message calls configImage, which adds one degree
 * of rotation about the screen center and posts the next message 50 ms later, so the spin goes on
 * until onDestroyView removes pending messages. show replaces any earlier dialog with the same
 * title, and the confirm button passes this dialog to the listener.
 */
package com.veldatia.one.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class HouseGameCompleteDialog extends DialogFragment {

    private static final String TAG = HouseGameCompleteDialog.class.getName();

    private static final String PARAMS_TITLE = "params_title";
    /**
     * Message code for one rotation step.
     */
    private static final int MSG_ROTATE_ANIMATOR = 15;
    /**
     * One degree every 50 ms is about 20 degrees per second, or 18 seconds per full turn.
     */
    private static final float ORIENTATION_DEGREE = 1.0f;

    private OnConfirmClick mListener;
    private String         mTitle;
    private ImageView      mBgImageView;
    private int            mScreenWidth;
    private int            mScreenHeight;
    /**
     * Holds the scale, translation and every rotation so far; it is never reset, so each step
     * builds on the last.
     */
    private final Matrix matrix = new Matrix();

    /**
     * The handler holds the dialog only weakly, so queued messages do not keep it alive.
     */
    private HouseGameCompleteHandler mHouseGameCompleteHandler = new HouseGameCompleteHandler(this);

    private void configImage() {
        if (mBgImageView == null) {
            return;
        }
        // Rotates about the screen center; the halves use integer division.
        matrix.postRotate(ORIENTATION_DEGREE, mScreenWidth / 2, mScreenHeight / 2);
        mBgImageView.setImageMatrix(matrix);
        // Posting the next step here is what keeps the loop running.
        mHouseGameCompleteHandler.sendEmptyMessageDelayed(MSG_ROTATE_ANIMATOR, 50);
    }

    /**
     * The title goes into arguments, which the framework restores when the fragment is recreated.
     */
    public static HouseGameCompleteDialog newInstance(String buildingTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_TITLE, buildingTitle);
        HouseGameCompleteDialog instance = new HouseGameCompleteDialog();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        if (getArguments() != null) {
            mTitle = getArguments().getString(PARAMS_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_house_game_complete, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside cancels the dialog, and a tap on the root view also dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        ButterKnife.bind(this, view);
        mBgImageView = view.findViewById(R.id.img_bg);
        ((TextView) view.findViewById(R.id.tv_title)).setText("你的" + mTitle + "造好了!");
        initRotateBgImageView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * The scale makes the bitmap's shorter side at least as long as the screen diagonal, so
     * rotation never uncovers a corner. Example: a 1080x1920 screen has a diagonal of about 2203;
     * a 750x750 bitmap gives ceil(2.94) = 3, dx = 375*3 - 540 = 585 and dy = 1125 - 960 = 165.
     * Translating by -dx, -dy centers the scaled image on the screen.
     */
    private void initRotateBgImageView() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_building_overlay);
        mBgImageView.setImageBitmap(bitmap);
        mBgImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mScreenWidth = getDialog().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getDialog().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        double diagonal = Math.sqrt(mScreenWidth * mScreenWidth + mScreenHeight * mScreenHeight);
        float scale = (float) Math.ceil(diagonal / Math.min(bitmap.getWidth(), bitmap.getHeight()));
        float dx = bitmap.getWidth() / 2 * scale - mScreenWidth / 2;
        float dy = bitmap.getHeight() / 2 * scale - mScreenHeight / 2;
        matrix.postScale(scale, scale);
        matrix.postTranslate(-dx, -dy);
        mBgImageView.setImageMatrix(matrix);
        // Starts the rotation loop.
        mHouseGameCompleteHandler.sendEmptyMessageDelayed(MSG_ROTATE_ANIMATOR, 50);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHouseGameCompleteHandler != null) {
            // With no pending message left, the rotation loop ends.
            mHouseGameCompleteHandler.removeMessages(MSG_ROTATE_ANIMATOR);
        }
    }

    /**
     * A previous dialog under the same tag (TAG plus title) is removed before the new one is
     * shown; any exception, such as showing after state is saved, is silently ignored.
     */
    @SuppressLint("CommitTransaction")
    public static void show(FragmentManager fm, String buildingTitle, OnConfirmClick listener) {
        try {
            Fragment old = fm.findFragmentByTag(TAG + buildingTitle);
            if (old != null) {
                fm.beginTransaction().remove(old).commit();
            }
            HouseGameCompleteDialog dialog = HouseGameCompleteDialog.newInstance(buildingTitle);
            // The listener is set on the instance directly, not through arguments.
            dialog.mListener = listener;
            dialog.show(fm, TAG + buildingTitle);
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // The confirm button does not dismiss the dialog itself; that is up to the listener.
        if (mListener != null) {
            mListener.onClick(this);
        }
    }

    /**
     * This and the next three overrides only report lifecycle and visibility changes to analytics.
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

    /**
     * Called by the confirm button with the dialog that was clicked.
     */
    public interface OnConfirmClick {
        void onClick(DialogFragment dialog);
    }

    /**
     * Static so it holds no hidden reference to the dialog; it keeps only the weak one.
     */
    private static class HouseGameCompleteHandler extends Handler {

        WeakReference<HouseGameCompleteDialog> weakReference;

        HouseGameCompleteHandler(HouseGameCompleteDialog dialog) {
            super();
            weakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            HouseGameCompleteDialog dialog = weakReference.get();
            // Once the dialog has been collected, the message is dropped and the loop stops.
            if (dialog == null) {
                return;
            }
            if (MSG_ROTATE_ANIMATOR == msg.what) {
                dialog.configImage();
            }
        }
    }
}
