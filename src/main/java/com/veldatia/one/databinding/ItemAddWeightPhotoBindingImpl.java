/*
 * Concrete binding that shows one weight record as a list item: its photo and its record date. The
 * photo view is hidden when the record has no URL. setData stores the record, sets flag bit 0x1
 * and schedules a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears the
 * flags under the lock. If either bit is set, it reads photo_url and record_on and pushes them
 * into the image and date views through DataBindingExKt helpers. mDirtyFlags is the state these
 * calls share, guarded by synchronized(this).
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.belnofen.baby_library.R;
import com.belnofen.common_library.model.account.UserWeightRecord;

public class ItemAddWeightPhotoBindingImpl extends ItemAddWeightPhotoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3 and 4 are looked up by id. Slots 0, 1 and 2 (root, date text, photo) are
        // found from the layout's binding tags, so mapBindings needs 5 slots in all.
        sViewsWithIds.put(R.id.iv_icon, 3);
        sViewsWithIds.put(R.id.tv_weight, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ItemAddWeightPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemAddWeightPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order is iv in slot 2, ivIcon in slot 3, tvDate in slot 1 and tvWeight
        // in slot 4.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[4]);
        // iv, the root and tvDate had binding tags used for mapping; each tag is reset to null
        // once the view is mapped.
        this.iv.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 makes the next executeBindings refresh every view, because its checks use the
            // mask 0x3.
            mDirtyFlags = 2;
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
        // 4 is the binding variable id of "data"
        if (4 == variableId) {
            setData((UserWeightRecord) variable);
        } else {
            // Any id other than 4 returns false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable UserWeightRecord Data) {
        this.mData = Data;
        synchronized (this) {
            // 0x1 marks only a new record. Together with invalidateAll's 0x2 it forms the 0x3 mask
            // tested in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
        java.lang.String dataGetPhotoUrl = null;
        java.lang.String dataGetRecordOn = null;
        boolean displayLargePhoto = false;
        com.belnofen.common_library.model.account.UserWeightRecord data = mData;
        int ivAndroidVisibleGone = 0;
        boolean dataGetPhotoUrlIsEmpty = false;

        // Either kind of change refreshes all three outputs: flags 0x1, 0x2 and 0x3 all pass this
        // test.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null record both strings stay null. A null URL counts as empty below, so
                // the photo is hidden and the date gets null.
                if (data != null) {
                    dataGetPhotoUrl = data.getPhoto_url();
                    dataGetRecordOn = data.getRecord_on();
                }


                dataGetPhotoUrlIsEmpty = android.text.TextUtils.isEmpty(dataGetPhotoUrl);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataGetPhotoUrlIsEmpty) {
                        // Bits 0x8 and 0x4 mark the empty and non-empty URL cases on the local
                        // copy only; mDirtyFlags itself is unchanged.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Example: a photo_url of null or "" gives true and GONE, while any non-empty URL
                // gives VISIBLE.
                displayLargePhoto = dataGetPhotoUrlIsEmpty;
                // the photo view is hidden when there is no photo url
                ivAndroidVisibleGone = ((displayLargePhoto) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iv.setVisibility(ivAndroidVisibleGone);
            // loadImage runs even when the view has just been hidden, receiving the null or empty
            // URL.
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.iv, dataGetPhotoUrl, (Integer) null, 0, (Boolean) null, 12);
            // The date is set on every pass that reaches here, including a null record_on.
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvDate, dataGetRecordOn);
        }
    }
}
