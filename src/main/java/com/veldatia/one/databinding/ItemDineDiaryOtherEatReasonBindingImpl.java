/*
 * Binds a reason entry's two variables, a String and a click listener, onto its views. setText
 * sets dirty bit 0x1, setClick sets 0x2 and invalidateAll sets 0x4, and each requests a rebind.
 * executeBindings takes and clears the flags under the lock, writes the text through
 * TextViewBindingAdapter when the text or full-rebind bit is set, and assigns the listener to both
 * views when the click or full-rebind bit is set. No view has an id entry, so all three are
 * located by tag.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binds a reason chip: the text into the title, the click listener on the title and the close button.
 */
public class ItemDineDiaryOtherEatReasonBindingImpl extends ItemDineDiaryOtherEatReasonBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no id map, the root, close image and title all have to be found by the tags the
        // layout puts on them.
        sViewsWithIds = null;
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Dirty bits: one per variable, in the order text, click, then 0x4L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ItemDineDiaryOtherEatReasonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the close image and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemDineDiaryOtherEatReasonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.ivClose.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // All three tagged views have their lookup tags cleared, freeing getTag and setTag for
        // other code.
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The field starts at -1, and this narrows it to 0x4 so that the first pass writes both
        // the text and the listener.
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
        // 9 and 10 are the ids announced by setText and setClick, and any other id returns false.
        if (9 == variableId) {
            setText((java.lang.String) variable);
        } else if (10 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized (this) {
            // The bit is set under the lock so that it survives a concurrent executeBindings
            // clearing the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        java.lang.String text = mText;
        android.view.View.OnClickListener click = mClick;
        // 0x5 combines the text bit and the full-rebind bit: flags of 0x1 from setText give 0x1
        // and write the text, while 0x2 from setClick alone gives 0 and skips it.
        if ((dirtyFlags & 0x5L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text matches the title's
            // current content, which avoids needless layout work.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, text);
        }
        // 0x6 combines the click bit and the full-rebind bit, so both views get the same listener
        // together.
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivClose.setOnClickListener(click);
            this.tvTitle.setOnClickListener(click);
        }
    }
}
