/*
 * Concrete binding for the today-note layout that applies the two listener variables to views.
 * mapBindings fills six slots: slot 0 is the shadow root, slot 1 the inner constraint layout
 * (which has no entry in the id table) and slots 2 to 5 come from sViewsWithIds. Each setter
 * stores its listener, ORs its bit into mDirtyFlags, notifies property observers and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and reapplies only the
 * listeners whose bit, or the full-invalidate bit 4, is set.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public class ViewDineDiaryEatTodayNoteBindingImpl extends ViewDineDiaryEatTodayNoteBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slots 0 and 1 hold the two containers that receive
        // listeners.
        sViewsWithIds.put(R.id.iv_dinner_icon, 2);
        sViewsWithIds.put(com.veldatia.boohee_shop.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_select_date, 4);
        sViewsWithIds.put(R.id.rv_pictures, 5);
    }

    private long mDirtyFlags;

    public ViewDineDiaryEatTodayNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 counts the root, the inner container and the four views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ViewDineDiaryEatTodayNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes constraintLayoutTop, [2] the dinner icon, [5] the picture list, [0]
        // the shadow root, [4] the date label and [3] the title.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (ImageView) bindings[2], (RecyclerView)
                bindings[5], (ShadowConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.constraintLayoutTop.setTag(null);
        // Both containers are mapped this way and both receive listeners, so the tags are cleared
        // on each.
        this.shadowLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 makes both branches in executeBindings run, because 5 & 4 and 6 & 4 are both
            // nonzero. Both listeners are therefore reapplied even if neither setter was called.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false to signal that this binding has no such variable. A
        // value of the wrong listener type throws ClassCastException at the cast.
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        } else if (7 != variableId) {
            return false;
        } else {
            setLongClick((View.OnLongClickListener) variable);
            return true;
        }
    }

    @Override
    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            // ORing keeps other pending bits, such as 2 or 4, so the next pass still applies them.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLongClick(@Nullable View.OnLongClickListener LongClick) {
        this.mLongClick = LongClick;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies observers of this variable by its id, then the rebind request queues a pass
        // that applies the new listener.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared, so a setter running concurrently either
        // has its value seen here or leaves its bit set for the next pass.
        View.OnClickListener Click = this.mClick;
        View.OnLongClickListener LongClick = this.mLongClick;
        // Flag bits: 1 = click changed, 2 = long click changed, 4 = everything invalidated
        if (((5 & dirtyFlags) != 0)) {
            this.constraintLayoutTop.setOnClickListener(Click);
        }
        // 6 is bits 2 and 4. The long-click listener goes on both the inner container and the
        // outer shadow root, so either view responds.
        if (((6 & dirtyFlags) != 0)) {
            this.constraintLayoutTop.setOnLongClickListener(LongClick);
            this.shadowLayout.setOnLongClickListener(LongClick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so field changes never trigger a rebind.
        return false;
    }
}
