/*
 * Shows a bottom popup holding a wheel picker for an integer from min to max inclusive, and
 * reports the chosen value to OnSelectListener when the popup is dismissed. Each show call stores
 * the range and starting value, clears both lists, builds a new PopupWindow and content view,
 * shows it, and plays a slide-in animation on the wheel. mList holds the integers and mContentList
 * their optional text labels, both indexed by wheel position, so onItemSelected can map a position
 * back to its integer. Tapping the mask dismisses the popup, which triggers the report.
 */
package com.veldatia.period.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.WheelPicker;
import com.veldatia.period.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class WheelPopupWindow implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    private WheelPicker mWheelpicker;

    /**
     * mCurrentValue starts as the value passed to show and is updated on each wheel selection.
     */
    private int mMin, mMax, mCurrentValue = 0;

    private Activity mActivity;

    private List<Integer> mList = new ArrayList<>();
    private List<String> mContentList = new ArrayList<>();
    /**
     * mFormat and mFirst are set only by the overloads, so they stay in effect for later show
     * calls on the same instance.
     */
    private String mFirst, mFormat;
    private PopupWindow popWindow;
    private Animation inAnim;

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static WheelPopupWindow getInstance() {
        return new WheelPopupWindow();
    }

    private void createPopWindow() {
        popWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touchability lets a touch outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, by mask tap or outside touch, and reports the last
                // selected value, or the initial one if the wheel was never moved.
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(mCurrentValue);
                }
            }
        });
        inAnim = AnimationUtils.loadAnimation(mActivity, R.anim.bottom_in);
    }

    private View createContentView() {
        View contentView = View.inflate(mActivity, R.layout.moon_pop_wheel, null);
        contentView.findViewById(R.id.mask).setOnClickListener(this);

        mWheelpicker = (WheelPicker) contentView.findViewById(R.id.wheelpicker);
        for (int i = mMin; i <= mMax; i++) {
            mList.add(i);
        }
        if (!TextUtils.isEmpty(mFormat)) {
            for (int i = mMin; i <= mMax; i++) {
                // When the value is 0 and mFirst is set, mFirst replaces the formatted label, e.g.
                // min 0 and max 2 give mFirst and then the format applied to 1 and 2.
                mContentList.add((i == 0 && !TextUtils.isEmpty(mFirst)) ? mFirst : String.format(mFormat, i));
            }
            mWheelpicker.setData(mContentList);
        } else {
            mWheelpicker.setData(mList);
        }
        // A starting value below min selects the first item, e.g. min 5 and current 3 give index
        // 0.
        mWheelpicker.setSelectedItemPosition(mCurrentValue - mMin < 0 ? 0 : mCurrentValue - mMin);
        mWheelpicker.setOnItemSelectedListener(this);

        return contentView;
    }

    public synchronized boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    public synchronized void dismiss() {
        if (isShowing()) popWindow.dismiss();
    }

    public synchronized void show(Activity activity, int currentValue, int min, int max) {
        this.mActivity = activity;
        this.mMin = min;
        this.mMax = max;
        this.mCurrentValue = currentValue;
        mList.clear();
        mContentList.clear();
        createPopWindow();
        if (popWindow != null && !popWindow.isShowing()) {
            popWindow.showAtLocation(new View(mActivity), Gravity.TOP, 0, 0);
            // Only the wheel slides in; the mask appears without animation.
            mWheelpicker.startAnimation(inAnim);
        }
    }

    public synchronized void show(Activity activity, int currentValue, int min, int max, String format) {
        this.mFormat = format;
        show(activity, currentValue, min, max);
    }


    public synchronized void show(Activity activity, int currentValue, int min, int max, String format, String first) {
        this.mFormat = format;
        this.mFirst = first;
        // Delegates through the format overload, which assigns mFormat again before the base show.
        show(activity, currentValue, min, max, format);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The position indexes mList, so the stored value is the integer even when the wheel shows
        // formatted labels.
        mCurrentValue = mList.get(position);
    }

    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int value);
    }


}
