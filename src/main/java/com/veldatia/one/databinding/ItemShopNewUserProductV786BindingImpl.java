/*
 * Maps a new-user product item's inflated views, a root ConstraintLayout, an image and two text
 * views, into the base binding's fields. The static id table fixes which slot of the bindings
 * array each view lands in, and the constructor hands those slots to the superclass in that order.
 * The dirty-flag methods keep the data binding rebind cycle running even though nothing is ever
 * bound.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

/**
 * Binding for item_shop_new_user_product_v786. It has no variables; it maps the views.
 */
public class ItemShopNewUserProductV786BindingImpl extends ItemShopNewUserProductV786Binding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root, so the three ids take slots 1 to 3, and mapBindings is
        // sized 4 to match.
        sViewsWithIds.put(R.id.img_goods_detail, 1);
        sViewsWithIds.put(R.id.tv_goods_short_name, 2);
        sViewsWithIds.put(R.id.tv_goods_tag, 3);
    }

    /**
     * Dirty bits: one per variable, in the order (none), then 0x1L for a full rebind.
     */
    private long mDirtyFlags = -1;

    public ItemShopNewUserProductV786BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemShopNewUserProductV786BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.constraint.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the tag the layout put on the root for view mapping, now that mapping is done.
        this.clProduct.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1, which has all bits set, with the single full-rebind bit;
            // requestRebind then schedules executeBindings.
            mDirtyFlags = 0x1L;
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
        variableSet = false;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
