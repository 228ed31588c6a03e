/*
 * Holds the activity_dine_diary views and pushes one click listener to the record button and to
 * the included calendar binding. setClick marks bit 0x1, and invalidateAll marks 0x2 and also
 * invalidates the included binding. Either one schedules a rebind, and executeBindings then sets
 * the listener and runs the included binding's pending work. The layout watches no observables, so
 * only setClick and invalidateAll cause rebinds.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds activity_dine_diary: the click listener goes to the record button and, through the included
 * calendar binding, to its previous/next/today buttons.
 */
public class ActivityDineDiaryBindingImpl extends ActivityDineDiaryBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots in all. The root (slot 0) includes layout_dine_diary_calendar, whose binding
        // lands in slot 2. The ids below fill slots 3 to 8, and slot 1 (the record button) is
        // found by its layout tag.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"layout_dine_diary_calendar"}, new int[]{2}, new int[]{R.layout.layout_dine_diary_calendar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint_layout_record, 3);
        sViewsWithIds.put(R.id.iv_empty, 4);
        sViewsWithIds.put(R.id.ll_pic_layout, 5);
        sViewsWithIds.put(R.id.tv_empty, 6);
        sViewsWithIds.put(R.id.tv_feature, 7);
        sViewsWithIds.put(R.id.tv_today_note_title, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Dirty bits: one per variable, in the order click, then 0x2L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ActivityDineDiaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityDineDiaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.allen.library.SuperButton) bindings[1]
                , (android.support.constraint.ConstraintLayout) bindings[3]
                , (com.veldatia.one.databinding.LayoutDineDiaryCalendarBinding) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // Clearing the tags that located the button and root, then storing this binding on the
        // root, completes the mapping.
        this.btnRecord.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first pass runs even if setClick is never called; the
        // listener is then null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included calendar binding also counts, because executeBindings runs
        // that work in the same pass.
        if (include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 10, the click listener, is accepted; any other id returns false and
        // changes nothing.
        if (10 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener click = mClick;
        // Example: after setClick alone, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so both
        // targets get the listener. After invalidateAll it is 0x2, which gives the same result.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnRecord.setOnClickListener(click);
            this.include.setClick(click);
        }
        executeBindingsOn(include);
    }
}
