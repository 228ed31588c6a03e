/*
 * Concrete binding for the raffle ticket dialog. Its static table maps sixteen view ids to slots 1
 * to 16, and mapBindings fills a 17-slot array from the inflated view, with slot 0 holding the
 * root. The private constructor hands each slot to the parent's final fields. No variables or
 * observable fields are bound, so the dirty-flag methods only record and clear a single
 * pending-rebind value. Construction ends with invalidateAll, which schedules one rebind that
 * writes nothing to the views.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratMediumTextView;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

public class DialogLiveShopRaffleTicketBindingImpl extends DialogLiveShopRaffleTicketBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1;

    // view ids mapped to their index in the bindings array
    static {
        // Slot numbers must match the casts in the private constructor; for example, the tvHour id
        // goes to slot 3, which is cast to TextView and passed on as tvHour.
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.layoutTop, 2);
        sViewsWithIds.put(R.id.tvHour, 3);
        sViewsWithIds.put(R.id.tvMinute, 4);
        sViewsWithIds.put(R.id.tvSecond, 5);
        sViewsWithIds.put(R.id.ivGoodImage, 6);
        sViewsWithIds.put(R.id.space, 7);
        sViewsWithIds.put(R.id.tvGoodImagePrice, 8);
        sViewsWithIds.put(R.id.tvGoodName, 9);
        sViewsWithIds.put(R.id.tvGoodNum, 10);
        sViewsWithIds.put(R.id.tvPriceUnit, 11);
        sViewsWithIds.put(R.id.tvGoodPrice, 12);
        sViewsWithIds.put(R.id.tvMarketGoodPrice, 13);
        sViewsWithIds.put(R.id.tvShare, 14);
        sViewsWithIds.put(R.id.tvShareNum, 15);
        sViewsWithIds.put(R.id.tvWinning, 16);
    }

    /**
     * Only resets the flags to 0, which turns hasPendingBindings false; no view is written.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Assigns 1 rather than OR-ing, then asks the library to schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings run, and again after each
     * invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    /**
     * Returns false because no observable fields are registered; the parent constructor received 0
     * for that count.
     */
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * 17 is the slot count: the root at 0 plus the sixteen ids in sViewsWithIds.
     */
    public DialogLiveShopRaffleTicketBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    private DialogLiveShopRaffleTicketBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (ImageView) objArr[1], (ImageView) objArr[6], (ConstraintLayout) objArr[0], (FrameLayout) objArr[2], (Space) objArr[7], (MontserratSemiBoldTextView) objArr[8], (MontserratMediumTextView) objArr[9], (MontserratRegularTextView) objArr[10], (MontserratSemiBoldTextView) objArr[12], (TextView) objArr[3], (MontserratRegularTextView) objArr[13], (TextView) objArr[4], (MontserratMediumTextView) objArr[11], (TextView) objArr[5], (MontserratSemiBoldTextView) objArr[14], (MontserratRegularTextView) objArr[15], (MontserratRegularTextView) objArr[16]);
        // Clears the root's layout tag; setRootTag then records this binding on the view so it can
        // be looked up from the view later.
        this.layoutContainer.setTag(null);
        setRootTag(view);
        // Comes last so the scheduled rebind runs against fully assigned fields.
        invalidateAll();
    }
}
