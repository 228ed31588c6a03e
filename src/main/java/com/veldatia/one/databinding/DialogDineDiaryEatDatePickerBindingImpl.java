/*
 * Concrete binding for the date picker dialog that places one click listener on four of its views.
 * setClick, or setVariable with id 10, stores the listener in mClick, sets bit 1 of mDirtyFlags
 * and requests a rebind, while invalidateAll sets bit 2. executeBindings takes and clears the
 * flags under the lock. If either bit was set, it hands mClick to btnSure, ivClose, tvSelectDate
 * and tvSelectTime.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public class DialogDineDiaryEatDatePickerBindingImpl extends DialogDineDiaryEatDatePickerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Only frame_picker_layout is found by id, at slot 5. The views whose tags the constructor
        // clears fill slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_picker_layout, 5);
    }

    public DialogDineDiaryEatDatePickerBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 6 slots: the root at 0, the four listener views at 1 to 4, and the picker layout at 5.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private DialogDineDiaryEatDatePickerBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (SuperButton) objArr[4], (LinearLayout) objArr[5], (ImageView) objArr[3], (TextView) objArr[1], (TextView) objArr[2]);
        this.mDirtyFlags = -1;
        // mapBindings has already read these tags, so clearing them leaves the views untagged.
        this.btnSure.setTag(null);
        this.ivClose.setTag(null);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag(null);
        this.tvSelectDate.setTag(null);
        this.tvSelectTime.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks everything stale. It is separate from the click bit 1, so either one
            // alone passes the j & 3 test.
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

    public boolean setVariable(int i, @Nullable Object obj) {
        boolean z = true;
        // 10 is the click variable id. Any other id returns false and changes nothing.
        if (10 == i) {
            setClick((View.OnClickListener) obj);
        } else {
            z = false;
        }
        return z;
    }

    public void setClick(@Nullable View.OnClickListener onClickListener) {
        // The field is written before the flag so that the rebind reads the new value;
        // notifyPropertyChanged(10) informs registered property callbacks.
        this.mClick = onClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read after the lock is released. A setClick that arrives in between sets bit 1 again and
        // requests another pass, so the newer listener is still applied.
        View.OnClickListener onClickListener = this.mClick;
        // 3 covers bit 1 (click changed) and bit 2 (invalidated). After setClick, j = 1 and 1 & 3
        // = 1; after invalidateAll, j = 2 and 2 & 3 = 2; both cases apply the listener. A null
        // mClick is passed on unchanged.
        if ((j & 3) != 0) {
            this.btnSure.setOnClickListener(onClickListener);
            this.ivClose.setOnClickListener(onClickListener);
            this.tvSelectDate.setOnClickListener(onClickListener);
            this.tvSelectTime.setOnClickListener(onClickListener);
        }
    }
}
