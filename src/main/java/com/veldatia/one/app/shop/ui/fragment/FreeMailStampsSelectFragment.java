/*
 * Shows coupons in a full-width dialog at the bottom of the screen, where tapping a row makes it
 * the only checked coupon, redraws the list, reports the choice to the registered listener and
 * closes the dialog. The list comes in through newInstance and is shared by the row items and the
 * reset loop, so the checked flags are changed on the caller's own Coupon objects. An adapter is
 * created only when there are coupons.
 */
package com.veldatia.one.app.shop.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.model.shop.Coupon;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class FreeMailStampsSelectFragment extends BaseDialogFragment {

    @BindView(R.id.rv_content)
    RecyclerView      recyclerView;
    /**
     * Shared with the rows: CouponItem reads its size to decide isLast, and resetDate clears every
     * entry's flag.
     */
    List<Coupon> coupons;

    CommonRcvAdapter adapter;

    public static FreeMailStampsSelectFragment newInstance(List<Coupon> coupons) {
        FreeMailStampsSelectFragment productCouponDialogFragment = new FreeMailStampsSelectFragment();
        // The list is set on the instance, not put in the arguments, so the fragment only has it
        // when it is built through this method.
        productCouponDialogFragment.coupons = coupons;
        return productCouponDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the BottomDialog theme here because setStyle only takes effect when called
        // before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_free_stamps, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // For a null or empty list no adapter is set and adapter stays null; rows, and so the
        // click path that calls adapter, exist only when there are coupons.
        if (!DataUtils.isEmpty(coupons)) {

            adapter = new CommonRcvAdapter<Coupon>(coupons) {

                @NonNull
                @Override
                public AdapterItem createItem(Object type) {
                    // Every view type gets the same CouponItem; the type argument is not used.
                    return new CouponItem();
                }

            };
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Each instance serves one row view and is rebound through handleData as rows are recycled, so
     * coupon, position and isLast describe the row currently shown.
     */
    private class CouponItem implements AdapterItem<Coupon> {

        private TextView tvTitle;
        private ImageView ivSelected;
        private RelativeLayout rlItem;

        private Coupon coupon;
        private boolean isLast = false;
        private int position;

        @Override
        public int getLayoutResId() {
            return R.layout.item_coupon_list;
        }

        @Override
        public void bindViews(View root) {
            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            ivSelected = (ImageView) root.findViewById(R.id.iv_selected);
            rlItem = (RelativeLayout) root.findViewById(R.id.rl_item);
        }

        @Override
        public void setViews() {

            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Clearing every coupon first and then checking this one leaves exactly one
                    // coupon checked; the refresh redraws the tick images before the dialog
                    // closes.
                    resetDate();
                    coupon.isChecked = true;
                    notifyDataSetChanged();
                    if (mOnSelectListener != null) {
                        // isLast and position come from the last handleData call; e.g. with three
                        // coupons, a tap on the row at position 2 reports isLast true.
                        mOnSelectListener.onSelect(coupon, isLast, position);
                    }
                    dismiss();
                    // The click is recorded with the analytics SDK after the dialog has been
                    // dismissed.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public void handleData(Coupon coupon, int position) {
            // Compared against the size of the whole list: with 4 coupons only position 3 gives
            // true.
            isLast = position == coupons.size() - 1;
            this.coupon = coupon;
            this.position = position;
            // A null or empty title is shown as empty text.
            tvTitle.setText(TextUtils.isEmpty(this.coupon.title) ? "" : this.coupon.title);
            // The icon follows the coupon's isChecked flag, which this dialog changes only in the
            // row click handler.
            ivSelected.setImageResource(coupon.isChecked ? R.drawable.shop_add_clock_complete : R.drawable
                    .ic_add_clock_undone);
        }
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * Bound to btn_close; the switch handles only that id, and every click is then reported to
     * analytics.
     */
    @OnClick(R.id.btn_close)
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void resetDate() {
        if (!DataUtils.isEmpty(coupons)) {
            for (Coupon coupon : coupons) {
                coupon.isChecked = false;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Places the dialog at the bottom, at full width, with the bottom slide animation and no
        // decor padding, so the sheet reaches the screen edges.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);//可设置dialog的位置
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().setWindowAnimations(R.style.DialogBottomInOut);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Public and may be null; the row click checks it before calling onSelect.
     */
    public OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(Coupon coupon, boolean isLast, int position);
    }

}
