/*
 * Renders a drop-down panel of five calorie-range filter options with a tappable shadow area below
 * it, and reports the user's choice through OnFilterTypeSelectListener. Each option reports a
 * fixed integer code from 1 to 5, and setFilterType uses the same codes to mark the highlighted
 * option. Every tap notifies the listener first, then calls dismiss(), then records the click for
 * analytics. show() and dismiss() slide the panel vertically with ObjectAnimator. Visibility is
 * the only open/closed state, and isShowing() reads it to guard both calls.
 */
package com.veldatia.one.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DietPlazaFilterView extends LinearLayout {
    /**
     * Duration in milliseconds shared by the slide-in and slide-out animations.
     */
    private static final int       ANIM_DURATION = 500;
    @BindView(R.id.tv_all)
    TextView                            tvAll;
    @BindView(R.id.tv_less_than_300)
    TextView                            tvLessThan300;
    @BindView(R.id.tv_between_300_and_400)
    TextView                            tvBetween300And400;
    @BindView(R.id.tv_between_400_and_500)
    TextView                            tvBetween400And500;
    @BindView(R.id.tv_more_than_500)
    TextView                            tvMoreThan500;
    @BindView(R.id.bottom_shadow)
    View                                bottomShadow;
    /**
     * Kept so show() and dismiss() can convert the 300dp slide distance to pixels.
     */
    private Context                     mContext;
    /**
     * Optional; while it is null, taps only dismiss the panel.
     */
    private OnFilterTypeSelectListener  mOnFilterTypeSelectListener;

    public DietPlazaFilterView(Context context) {
        this(context, null);
    }

    public DietPlazaFilterView(Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietPlazaFilterView(Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView must run before initListener, because the bind call is what assigns the
        // TextView and shadow fields; reversing them would call setOnClickListener on null fields.
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // Passing this as parent attaches the inflated rows as children of this LinearLayout, so
        // bind(this) can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_diet_plaza_filter, this);
        ButterKnife.bind(this);

    }

    /**
     * Codes are fixed per option: tvAll 1, tvLessThan300 2, tvBetween300And400 3,
     * tvBetween400And500 4, tvMoreThan500 5. These must stay in step with the branches in
     * setFilterType.
     */
    private void initListener() {
        tvAll.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnFilterTypeSelectListener != null) {
                    mOnFilterTypeSelectListener.onSelect(1);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvLessThan300.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnFilterTypeSelectListener != null) {
                    mOnFilterTypeSelectListener.onSelect(2);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBetween300And400.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnFilterTypeSelectListener != null) {
                    mOnFilterTypeSelectListener.onSelect(3);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvBetween400And500.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnFilterTypeSelectListener != null) {
                    mOnFilterTypeSelectListener.onSelect(4);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvMoreThan500.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnFilterTypeSelectListener != null) {
                    mOnFilterTypeSelectListener.onSelect(5);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The shadow area works as a tap-outside target and reports onCancel instead of a code.
        bottomShadow.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (mOnFilterTypeSelectListener != null) {
                    mOnFilterTypeSelectListener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * All five options are cleared first, so at most one stays selected. A code outside 1 to 5,
     * such as 0 or 6, leaves none selected.
     */
    public void setFilterType(int filterType) {
        tvAll.setSelected(false);
        tvLessThan300.setSelected(false);
        tvBetween300And400.setSelected(false);
        tvBetween400And500.setSelected(false);
        tvMoreThan500.setSelected(false);
        if (filterType == 1) {
            tvAll.setSelected(true);
        } else if (filterType == 2) {
            tvLessThan300.setSelected(true);
        } else if (filterType == 3) {
            tvBetween300And400.setSelected(true);
        } else if (filterType == 4) {
            tvBetween400And500.setSelected(true);
        } else if (filterType == 5) {
            tvMoreThan500.setSelected(true);
        }
    }

    public void show() {
        // Skipping when already visible avoids restarting the slide-in from the top while the
        // panel is open.
        if (isShowing()) {
            return;
        }
        setVisibility(View.VISIBLE);
        // Moves the panel from 300dp above its laid-out position down to its resting offset of 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -ViewUtils
                .dip2px(mContext, 300), 0);
        animator.setDuration(ANIM_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The shadow stays transparent while the panel slides, so the dimming appears only
                // once the panel has fully arrived.
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color
                        .twenty_percent_black));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void dismiss() {
        // If the panel is already hidden, no slide-out runs and no listener callback repeats.
        if (!isShowing()) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0,
                -ViewUtils
                        .dip2px(mContext, 300));
        animator.setDuration(ANIM_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shadow is cleared and visibility set to GONE only when the slide finishes,
                // so isShowing() still returns true during the slide-out.
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both read as hidden.
        return getVisibility() == View.VISIBLE;
    }

    public void setOnFilterTypeSelectListener(OnFilterTypeSelectListener
                                                      onFilterTypeSelectListener) {
        this.mOnFilterTypeSelectListener = onFilterTypeSelectListener;
    }


    /**
     * onSelect receives the 1 to 5 code of the tapped option; onCancel fires only from a tap on
     * the shadow area.
     */
    public interface OnFilterTypeSelectListener {
        void onSelect(int type);

        void onCancel();
    }
}
