/*
 * Concrete binding for the refund progress detail layout that finds its fifteen id-bearing views
 * once and hands them to the abstract parent. The layout has no variables and no observed fields,
 * so its binding cycle tracks a single invalidated state. invalidateAll marks it dirty and
 * schedules a rebind, and executeBindings clears the mark without writing to any view.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.order.ui.view.RefundLogisticsView;
import com.veldatia.one.app.order.ui.view.RefundPicInfoView;

public class ActivityRefundProgressDetailBindingImpl extends ActivityRefundProgressDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root view, which is found by its layout tag rather than by an id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final NestedScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.rpd_progress_container, 1);
        sViewsWithIds.put(R.id.rpd_tv_progress, 2);
        sViewsWithIds.put(R.id.rpd_tips_container, 3);
        sViewsWithIds.put(R.id.rpd_tv_tips, 4);
        sViewsWithIds.put(R.id.rpd_logistics_container, 5);
        sViewsWithIds.put(R.id.rpd_return_goods_container, 6);
        sViewsWithIds.put(R.id.rpd_rv_return_goods_info, 7);
        sViewsWithIds.put(R.id.rpd_tv_order_no, 8);
        sViewsWithIds.put(R.id.rpd_tv_return_amount, 9);
        sViewsWithIds.put(R.id.rpd_return_reason_container, 10);
        sViewsWithIds.put(R.id.rpd_tv_return_reason_title, 11);
        sViewsWithIds.put(R.id.rpd_tv_return_reason, 12);
        sViewsWithIds.put(R.id.rpd_pic_info, 13);
        sViewsWithIds.put(R.id.rpd_tv_cancel_refund, 14);
        sViewsWithIds.put(R.id.rpd_tv_connect_service, 15);
    }

    public ActivityRefundProgressDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the slot count: one for the root plus the fifteen ids registered in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityRefundProgressDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot registered for that view in the static block; for
        // example, slot 5 for rpd_logistics_container becomes rpdLogisticsContainer. A mismatch
        // would fail the cast or wire the wrong view. localFieldCount is 0 because nothing in this
        // layout is observed.
        super(bindingComponent, root, 0, (RefundLogisticsView) bindings[5], (RefundPicInfoView) bindings[13], (FrameLayout) bindings[1], (LinearLayout) bindings[6], (LinearLayout) bindings[10], (RecyclerView) bindings[7], (FrameLayout) bindings[3], (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[9], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[4]);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // The root's layout tag is cleared first, then the root is tagged with this binding so
        // DataBindingUtil.getBinding on the root can find this instance.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // With no variables there is only one dirty bit. Setting it makes hasPendingBindings
            // return true until the scheduled executeBindings runs.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting the flags under the same lock used by invalidateAll is the whole rebind
            // here, since the layout has no binding expressions. Afterwards hasPendingBindings
            // reports false.
            this.mDirtyFlags = 0;
        }
    }
}
