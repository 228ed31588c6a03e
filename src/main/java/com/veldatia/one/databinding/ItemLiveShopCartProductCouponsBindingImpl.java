/*
 * Implements the coupon binding. The constructor resolves five view slots, keeps three text views
 * as private fields and marks everything dirty. setData and setClick each store a value, set their
 * bit and request a rebind. executeBindings takes and clears the flags under the object lock. When
 * the data bit or the full-rebind bit is set, it writes the coupon's amount, title and description
 * into those three text views. When the click bit or the full-rebind bit is set, it puts the
 * listener on the container.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds a coupon: its amount, title and description, and the click listener on the row.
 */
public class ItemLiveShopCartProductCouponsBindingImpl extends ItemLiveShopCartProductCouponsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the status view is found by id, in slot 4. Slots 0 to 3 carry binding tags because
        // they take bound values.
        sViewsWithIds.put(R.id.tv_status, 4);
    }

    /**
     * Private handles for the three text views that show the amount, title and description; they
     * have no public field in the base class.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Dirty bits: one per variable, in the order data, click, then 0x4L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ItemLiveShopCartProductCouponsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemLiveShopCartProductCouponsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[4]
        );
        this.layoutContainer.setTag(null);
        // Each bound view's binding tag is cleared once it has been resolved.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 goes to setData and id 10 to setClick, the same ids each setter passes to
        // notifyPropertyChanged.
        if (4 == variableId) {
            setData((com.veldatia.one.app.live.entity.LiveShopCartCoupon) variable);
        } else if (10 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.veldatia.one.app.live.entity.LiveShopCartCoupon Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.veldatia.one.app.live.entity.LiveShopCartCoupon data = mData;
        android.view.View.OnClickListener click = mClick;
        // 0x5 means data or full rebind. For example, a setClick alone on a clean binding leaves
        // flags of 0x2, so this block is skipped and the texts keep their values.
        if ((dirtyFlags & 0x5L) != 0) {
            com.veldatia.one.app.live.entity.LiveShopCartCoupon data1 = data;
            java.lang.String dataAmount = null;
            java.lang.String dataTitle = null;
            java.lang.String dataDescription = null;
            // With a null coupon all three strings stay null, and the adapter sets each view's
            // text to null, which shows it empty.
            if (data1 != null) {
                dataAmount = data1.getAmount();
                dataTitle = data1.getTitle();
                dataDescription = data1.getDescription();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataDescription);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.layoutContainer.setOnClickListener(click);
        }
    }
}
