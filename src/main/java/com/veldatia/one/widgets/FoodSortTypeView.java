/*
 * A panel that slides down so the user can pick one food sort type and an ascending or descending
 * order, then passes both to a listener. The types sit in a wrapping grid of labels. The adapter
 * and the order buttons share mCurrentSelect, mFoodSortType and mOrderAsc, and whichever choice
 * comes second enables confirm. show and dismiss animate translationY across a 300dp offset and
 * use visibility as the showing flag, so calling either again in the same state does nothing.
 * setTypeList must run before show(true) for the first type to be preselected.
 */
package com.veldatia.one.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.belnofen.common_library.model.other.FoodSortType;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜一搜--食物排序类型
 */
public class FoodSortTypeView extends LinearLayout {

    /**
     * Length in ms shared by the slide-in and slide-out animations.
     */
    private static final int ANIM_DURATION = 500;
    /**
     * Values passed to onSort as orderAsc; mOrderAsc stays null until an order button or show with
     * isDefaultAsc sets one of them.
     */
    public static final String SORT_TYPE_ASC = "asc";
    public static final String SORT_TYPE_DESC = "desc";

    @BindView(R.id.rv_food_sort_type)
    RecyclerView rvFoodSortType;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.tv_sort_asc)
    TextView tvSortAsc;
    @BindView(R.id.tv_sort_desc)
    TextView tvSortDesc;
    @BindView(com.veldatia.core.R.id.tv_cancel)
    TextView tvCancel;
    @BindView(com.veldatia.boohee_shop.R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.bottom_shadow)
    View bottomShadow;

    private Context mContext;
    private FoodSortTypeAdapter mAdapter;
    /**
     * The view keeps its own list; setTypeList replaces the contents in place, so the adapter
     * always reads this same instance.
     */
    private List<FoodSortType> sortTypeList = new ArrayList<>();
    /**
     * Adapter position of the chosen type label; -1 means none, and while it is -1 the order
     * buttons leave confirm disabled.
     */
    private int mCurrentSelect = -1;
    private String mOrderAsc;
    private OnSortTypeSelectListener onSortTypeSelectListener;

    public FoodSortTypeView(Context context) {
        this(context, null);
    }

    public FoodSortTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodSortTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The layout is inflated with this view as parent. ButterKnife.bind must run after that
        // and before initView, because initView uses the bound fields.
        LayoutInflater.from(context).inflate(R.layout.view_food_sort_type, this);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        // Confirm starts disabled; only a label tap or an order tap enables it, and only once both
        // the type and the order are chosen.
        tvConfirm.setEnabled(false);

        mAdapter = new FoodSortTypeAdapter();
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        // FlexWrap.WRAP lets labels flow onto new rows; onBindViewHolder sets flex grow 1 so the
        // labels in each row stretch to fill it.
        manager.setFlexWrap(FlexWrap.WRAP);
        rvFoodSortType.setLayoutManager(manager);

        rvFoodSortType.setAdapter(mAdapter);
    }

    private void initListener() {
        // 消费点击事件，不做处理
        llSort.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSortAsc.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                asc();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSortDesc.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Mirror of asc(): records descending and swaps the selected and normal styling of
                // the two buttons.
                mOrderAsc = SORT_TYPE_DESC;
                tvSortDesc.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_00C4B3));
                tvSortDesc.setBackgroundResource(R.drawable.shape_corner_label_select);
                tvSortAsc.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                tvSortAsc.setBackgroundResource(R.drawable.shape_corner_label_normal);

                // Example: if no label has been tapped, mCurrentSelect is -1 and confirm stays
                // off; a later label tap then sees mOrderAsc set and enables it.
                if (mCurrentSelect >= 0) {
                    tvConfirm.setEnabled(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel and a tap on the shadow both call onCancel before sliding the panel away;
                // the stored selection is kept.
                if (onSortTypeSelectListener != null) {
                    onSortTypeSelectListener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // onSort receives the current order string and the picked type object; the panel
                // dismisses whether or not a listener is set.
                if (onSortTypeSelectListener != null && mFoodSortType != null) {
                    onSortTypeSelectListener.onSort(mOrderAsc, mFoodSortType);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A tap on the shadow area below the panel behaves like cancel.
        bottomShadow.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onSortTypeSelectListener != null) {
                    onSortTypeSelectListener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Used by the asc button and by show(true): records ascending and styles asc as selected and
     * desc as normal.
     */
    private void asc() {
        mOrderAsc = SORT_TYPE_ASC;
        tvSortAsc.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_00C4B3));
        tvSortAsc.setBackgroundResource(R.drawable.shape_corner_label_select);
        tvSortDesc.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
        tvSortDesc.setBackgroundResource(R.drawable.shape_corner_label_normal);

        if (mCurrentSelect >= 0) {
            tvConfirm.setEnabled(true);
        }
    }

    /**
     * Copies the given items and redraws; mCurrentSelect and mFoodSortType keep their earlier
     * values.
     */
    public void setTypeList(List<FoodSortType> sortTypeList) {
        this.sortTypeList.clear();
        this.sortTypeList.addAll(sortTypeList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示食物排序view
     */
    public void show(boolean isDefaultAsc) {
        // Visibility is the showing flag, so a second show while visible skips both the animation
        // and the preselection.
        if (isShowing()) {
            return;
        }

        setVisibility(VISIBLE);

        // Slides from 300dp above the resting place down to 0; dip2px converts the dp amount to
        // pixels for this context.
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, "translationY", -ViewUtils.dip2px(mContext, 300), 0);
        transAnim.setDuration(ANIM_DURATION);
        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The shadow stays transparent during the slide and changes to the translucent
                // black only when the slide ends.
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.twenty_percent_black));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        transAnim.start();

        // With isDefaultAsc and a non-empty list, the first type and ascending order are
        // preselected. Because mCurrentSelect is now 0, asc() also enables confirm.
        if (isDefaultAsc && !ListUtil.isEmpty(sortTypeList)) {
            mCurrentSelect = 0;
            mAdapter.notifyDataSetChanged();
            mFoodSortType = sortTypeList.get(0);
            asc();
        }
    }

    /**
     * Slides back up 300dp and sets GONE only when the animation ends, so isShowing stays true
     * during the slide and a show call made then returns early.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }

        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, "translationY", 0, -ViewUtils.dip2px(mContext, 300));
        transAnim.setDuration(ANIM_DURATION);
        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                bottomShadow.setBackgroundColor(getResources().getColor(R.color.transparent));
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        transAnim.start();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Type object behind the tapped or preselected label; confirm calls onSort only when this is
     * non-null.
     */
    private FoodSortType mFoodSortType;

    /**
     * Binds each FoodSortType to a label and reads the outer sortTypeList, mCurrentSelect and
     * mOrderAsc directly.
     */
    private class FoodSortTypeAdapter extends RecyclerView.Adapter<FoodSortTypeAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_search_label, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // A null item or an empty name leaves the label blank with no click listener and
            // returns before any styling is set.
            final FoodSortType sortType = sortTypeList.get(position);
            // Text and listener are cleared first, so a recycled holder never shows or reacts to
            // its previous item.
            holder.tvLabel.setText(null);
            holder.tvLabel.setOnClickListener(null);
            if (sortType == null) {
                return;
            }

            final String name = sortType.name;
            if (TextUtils.isEmpty(name)) {
                return;
            }

            if (holder.tvLabel.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
                ((FlexboxLayoutManager.LayoutParams) holder.tvLabel.getLayoutParams()).setFlexGrow(1);
            }

            // The highlight compares against the holder's current adapter position rather than the
            // bind-time position argument.
            if (mCurrentSelect == holder.getAdapterPosition()) {
                holder.tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_00C4B3));
                holder.tvLabel.setBackgroundResource(R.drawable.shape_corner_label_select);
            } else {
                holder.tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                holder.tvLabel.setBackgroundResource(R.drawable.shape_corner_label_normal);
            }
            holder.tvLabel.setText(name);
            holder.tvLabel.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A tap records the item and its position, then redraws every label so that
                    // only the new one is highlighted.
                    mFoodSortType = sortType;
                    mCurrentSelect = holder.getAdapterPosition();
                    notifyDataSetChanged();

                    // Confirm is enabled here only if an order was already chosen; otherwise the
                    // later order tap enables it.
                    if (!TextUtils.isEmpty(mOrderAsc)) {
                        tvConfirm.setEnabled(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sortTypeList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvLabel;

            public ViewHolder(View itemView) {
                super(itemView);
                tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            }
        }
    }

    public void setOnSortTypeSelectListener(OnSortTypeSelectListener onSortTypeSelectListener) {
        this.onSortTypeSelectListener = onSortTypeSelectListener;
    }

    /**
     * Callback for the panel's two outcomes. onSort receives asc or desc and the picked type;
     * onCancel comes from the cancel button or a shadow tap.
     */
    public interface OnSortTypeSelectListener {

        void onSort(String orderAsc, FoodSortType foodSortType);

        void onCancel();
    }
}
