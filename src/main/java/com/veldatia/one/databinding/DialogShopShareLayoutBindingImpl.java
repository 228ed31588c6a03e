/*
 * Concrete binding for the share dialog that pushes a single click listener onto nine views.
 * mapBindings fills an 11-slot array: tvTitle is found by id at slot 10, and the other views at
 * slots 0 to 9 are found through their tags. The private constructor then passes those slots to
 * the parent's fields. Two dirty bits drive rebinding: the value 1 is set by setClick and the
 * value 2 by invalidateAll. executeBindings clears both and applies the listener when either was
 * set.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

public class DialogShopShareLayoutBindingImpl extends DialogShopShareLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets all bits; the constructor's invalidateAll replaces it with 2 before any rebind.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    // view ids mapped to their index in the bindings array
    static {
        // Only tvTitle is looked up by id; mapBindings finds the other slots through the tags that
        // the constructor later clears.
        sViewsWithIds.put(R.id.tvTitle, 10);
    }

    /**
     * The flags are taken and reset under the lock, so a setClick arriving during the view updates
     * sets bit 1 again and causes another pass. Example: after construction the flags are 2, 3 & 2
     * = 2, so the listener, still null, is applied; after setClick the flags are 1, and 3 & 1 = 1.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListener onClickListener = this.mClick;
        if ((3 & dirtyFlags) != 0) {
            this.ivClose.setOnClickListener(onClickListener);
            this.ivShareCircle.setOnClickListener(onClickListener);
            this.ivShareQQ.setOnClickListener(onClickListener);
            this.ivShareSina.setOnClickListener(onClickListener);
            this.ivShareWx.setOnClickListener(onClickListener);
            this.tvShareCircle.setOnClickListener(onClickListener);
            this.tvShareQQ.setOnClickListener(onClickListener);
            this.tvShareSina.setOnClickListener(onClickListener);
            this.tvShareWx.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 instead of OR-ing, which drops a pending bit 1; the listener is still
            // applied because mask 3 covers both bits.
            this.mDirtyFlags = 2;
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

    /**
     * Only id 10 is accepted, and any other id returns false. The object is cast without a check,
     * so a non-listener passed for id 10 throws ClassCastException.
     */
    public boolean setVariable(int i, @Nullable Object obj) {
        boolean z = true;
        if (10 == i) {
            setClick((OnClickListener) obj);
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Stores the listener before marking bit 1, so executeBindings, which reads mClick after
     * taking the flags, sees the new value. notifyPropertyChanged(10) informs property-change
     * observers, and requestRebind schedules the view update.
     */
    public void setClick(@Nullable OnClickListener onClickListener) {
        this.mClick = onClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Returns false because the parent was given 0 observed local fields.
     */
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public DialogShopShareLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 11 slots: the root, nine tagged views and tvTitle.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private DialogShopShareLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (ImageView) objArr[3], (ImageView) objArr[5], (ImageView) objArr[4], (ImageView) objArr[2], (MontserratRegularTextView) objArr[7], (MontserratRegularTextView) objArr[9], (MontserratRegularTextView) objArr[8], (MontserratRegularTextView) objArr[6], (MontserratSemiBoldTextView) objArr[10]);
        // Drops the tags used during mapping so they do not stay on the views; tvTitle, found by
        // id, is left as is.
        this.ivClose.setTag(null);
        this.ivShareCircle.setTag(null);
        this.ivShareQQ.setTag(null);
        this.ivShareSina.setTag(null);
        this.ivShareWx.setTag(null);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.tvShareCircle.setTag(null);
        this.tvShareQQ.setTag(null);
        this.tvShareSina.setTag(null);
        this.tvShareWx.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
