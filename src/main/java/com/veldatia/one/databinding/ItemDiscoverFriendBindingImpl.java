/*
 * Binds one discover-friend list item. It pushes the fields of a DiscoverFriend model into an
 * avatar, a name, a description, a label icon and three hot-dynamic thumbnails, and routes five
 * click listeners to a DiscoverFriendVM. setData and setVm store their value, set a dirty bit and
 * request a rebind. executeBindings later snapshots and clears those bits under the object lock
 * and refreshes only the views the bits cover. Click handlers read the current vm and data when
 * the click happens, so a vm set after binding still receives clicks.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.veldatia.one.R;
import android.databinding.generated.callback.OnAvoidMultipleClickListener;

public class ItemDiscoverFriendBindingImpl extends ItemDiscoverFriendBinding implements OnAvoidMultipleClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is looked up by its id, into slot 12 of the 13-slot array; mapBindings
        // fills the remaining slots from the views' binding tags.
        sViewsWithIds.put(R.id.divider, 12);
    }

    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback13;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback14;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback11;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback12;
    @Nullable
    private final com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener mCallback10;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Collects the 13 views of the inflated layout into an array, indexed as the private
     * constructor expects, before any field is assigned.
     */
    public ItemDiscoverFriendBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    /**
     * Slot numbers must match the layout: the root ConstraintLayout is slot 0, and each cast
     * throws ClassCastException if a slot holds another view type.
     */
    private ItemDiscoverFriendBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[12]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[7]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[8]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3]
        );
        // Clearing the tags hands each view's tag back to app code once the views have been
        // located.
        this.ivHot1.setTag(null);
        this.ivHot2.setTag(null);
        this.ivHot3.setTag(null);
        this.ivIcon.setTag(null);
        this.ivLabel.setTag(null);
        this.ivPlay1.setTag(null);
        this.ivPlay2.setTag(null);
        this.ivPlay3.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDesc.setTag(null);
        this.tvFocus.setTag(null);
        this.tvName.setTag(null);
        // Stores this binding on the root view so a later bind or getBinding on the same root
        // finds this instance.
        setRootTag(root);
        // listeners
        mCallback13 = new OnAvoidMultipleClickListener(this, 4);
        // Each listener carries a source id that _internalCallbackAvoidMultipleClickListener
        // switches on: 1 is ivIcon, 2 is tvFocus, 3 is ivHot1, 4 is ivHot2 and 5 is ivHot3, as
        // wired in executeBindings.
        mCallback14 = new OnAvoidMultipleClickListener(this, 5);
        mCallback11 = new OnAvoidMultipleClickListener(this, 2);
        mCallback12 = new OnAvoidMultipleClickListener(this, 3);
        mCallback10 = new OnAvoidMultipleClickListener(this, 1);
        // Requests the first full bind, which is the only pass that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them: bit 0x4 alone passes both the 0x4
            // listener check and the 0x6 data check in executeBindings, so every view is
            // refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit, including one set by setVm, has not yet been consumed by
     * executeBindings.
     */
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
        // Variable id 6 goes to setVm and id 4 to setData; any other id returns false so the
        // caller knows it was not applied. A value of the wrong type throws ClassCastException at
        // the cast.
        if (6
                == variableId) {
            setVm((com.veldatia.one.ui.viewmodel.DiscoverFriendVM) variable);
        } else if (4
                == variableId) {
            setData((com.belnofen.common_library.model.other.DiscoverFriend) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1, which neither the 0x4 check nor the 0x6 check in executeBindings covers, so a
     * vm change alone refreshes no view; the click handlers pick up the new vm the next time they
     * run.
     */
    public void setVm(@Nullable com.veldatia.one.ui.viewmodel.DiscoverFriendVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2, which falls inside the 0x6 mask, so the next executeBindings reloads every
     * data-driven view from the new model.
     */
    public void setData(@Nullable com.belnofen.common_library.model.other.DiscoverFriend Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Nothing here is observed field by field, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter that runs during this
        // pass sets fresh bits and schedules another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mDataImageUrl3 = null;
        boolean mDataHotDynamic3Video = false;
        com.veldatia.one.ui.viewmodel.DiscoverFriendVM vm = mVm;
        java.lang.String mDataIconUrl = null;
        com.belnofen.common_library.model.other.Dynamic mDataHotDynamic3 = null;
        int markRes = 0;
        int vmDataHotDynamic1Video3Visible = 0;
        java.lang.String mDataImageUrl1 = null;
        com.belnofen.common_library.model.other.Dynamic mDataHotDynamic2 = null;
        java.lang.String mDataName = null;
        boolean mDataHotDynamic2Video = false;
        com.belnofen.common_library.model.other.Dynamic mDataHotDynamic1 = null;
        com.belnofen.common_library.model.other.DiscoverFriend mData = this.mData;
        int vmDataHotDynamic3Video9Visible = 0;
        boolean mDataHotDynamic1Video = false;
        java.lang.String mDataDesc = null;
        java.lang.String mDataHotDynamic2ImageUrl = null;
        int vmDataHotDynamic2Video6Visible = 0;

        // Runs for a data change (0x2) or a full invalidate (0x4). Example: after setData,
        // dirtyFlags is 0x2, and 0x2 & 0x6 = 0x2, so this block runs; after only setVm, 0x1 & 0x6
        // = 0, so it is skipped.
        if ((dirtyFlags & 0x6L) != 0) {


            // With null data every local keeps its default: null urls and texts, markRes 0 and all
            // video flags false.
            if (mData != null) {
                // read data.hotDynamic2
                mDataHotDynamic2 = mData.getHotDynamic2();
                // read data.hotDynamic3
                mDataHotDynamic3 = mData.getHotDynamic3();
                // read data.name
                mDataName = mData.getName();
                // read data.iconUrl
                mDataIconUrl = mData.getIconUrl();
                // read data.hotDynamic1
                mDataHotDynamic1 = mData.getHotDynamic1();
                // read data.desc
                mDataDesc = mData.getDesc();
                // read data.markRes
                markRes = mData.getMarkRes();
            }


            // A missing hot dynamic leaves its video flag false and its url null, so its play icon
            // becomes GONE and its thumbnail is loaded with a null url.
            if (mDataHotDynamic2 != null) {
                // read data.hotDynamic2.video
                mDataHotDynamic2Video = mDataHotDynamic2.isVideo();
                // read data.hotDynamic2.imageUrl
                mDataHotDynamic2ImageUrl = mDataHotDynamic2.getImageUrl();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mDataHotDynamic2Video) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            if (mDataHotDynamic3 != null) {
                // read data.hotDynamic3.video
                mDataHotDynamic3Video = mDataHotDynamic3.isVideo();
                // read data.hotDynamic3.imageUrl
                mDataImageUrl3 = mDataHotDynamic3.getImageUrl();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mDataHotDynamic3Video) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }


            if (mDataHotDynamic1 != null) {
                // read data.hotDynamic1.video
                mDataHotDynamic1Video = mDataHotDynamic1.isVideo();
                // read data.hotDynamic1.imageUrl
                mDataImageUrl1 = mDataHotDynamic1.getImageUrl();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (mDataHotDynamic1Video) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read data.hotDynamic1.video ? View.VISIBLE : View.GONE
            vmDataHotDynamic1Video3Visible = mDataHotDynamic1Video ? android.view.View.VISIBLE : android.view.View.GONE;
            // read data.hotDynamic2.video ? View.VISIBLE : View.GONE
            vmDataHotDynamic2Video6Visible = mDataHotDynamic2Video ? android.view.View.VISIBLE : android.view.View.GONE;
            // read data.hotDynamic3.video ? View.VISIBLE : View.GONE
            vmDataHotDynamic3Video9Visible = mDataHotDynamic3Video ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Listeners are attached only when bit 0x4 is set, which happens only through
        // invalidateAll. setData and setVm never reattach them; because each handler reads mVm and
        // mData at click time, the listeners need no rebinding after a change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.ivHot1, mCallback12);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.ivHot2, mCallback13);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.ivHot3, mCallback14);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.ivIcon, mCallback10);
            com.veldatia.one.utils.databinding.DataBindingExKt.setOnAvoidMultipleClickListener(this.tvFocus, mCallback11);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Each thumbnail is loaded from its own dynamic's url, with null for the remaining
            // four options.
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivHot1, mDataImageUrl1, (java.lang.Integer) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null);
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivHot2, mDataHotDynamic2ImageUrl, (java.lang.Integer) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null);
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivHot3, mDataImageUrl3, (java.lang.Integer) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null);
            // The icon call differs from the thumbnail calls only by passing 0 as its fourth
            // argument.
            com.veldatia.one.utils.databinding.DataBindingExKt.loadImage(this.ivIcon, mDataIconUrl, (java.lang.Integer) null, (java.lang.Integer) 0, (java.lang.Boolean) null, (java.lang.Integer) null);
            // markRes is passed straight through as a resource id; with null data it is 0.
            this.ivLabel.setImageResource(markRes);
            // A play overlay is VISIBLE only when its dynamic exists and isVideo returns true;
            // otherwise it is GONE, so it also takes no layout space.
            this.ivPlay1.setVisibility(vmDataHotDynamic1Video3Visible);
            this.ivPlay2.setVisibility(vmDataHotDynamic2Video6Visible);
            this.ivPlay3.setVisibility(vmDataHotDynamic3Video9Visible);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvDesc, mDataDesc);
            com.veldatia.one.utils.databinding.DataBindingExKt.setText(this.tvName, mDataName);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackAvoidMultipleClickListener(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.veldatia.one.ui.viewmodel.DiscoverFriendVM vm = mVm;
        // data
        com.belnofen.common_library.model.other.DiscoverFriend data = mData;
        // vm != null
        boolean vmJavaLangObjectNull = (vm) != (null);
        // data != null
        boolean dataJavaLangObjectNull = (data) != (null);

        switch (sourceId) {
            case 4: {
                // data.hotDynamic2
                com.belnofen.common_library.model.other.Dynamic dataHotDynamic2 = null;
                // A hot-image click needs the vm, the data and that slot's dynamic all to be
                // non-null; if any of them is missing, the click is dropped with no call.
                if ((vmJavaLangObjectNull) && (dataJavaLangObjectNull)) {

                    dataHotDynamic2 = data.getHotDynamic2();
                    if ((dataHotDynamic2) != (null)) {

                        vm.clickDynamic(dataHotDynamic2.getId());
                    }
                }
                break;
            }
            case 5: {
                // data.hotDynamic3
                com.belnofen.common_library.model.other.Dynamic dataHotDynamic3 = null;
                if ((vmJavaLangObjectNull) && (dataJavaLangObjectNull)) {

                    dataHotDynamic3 = data.getHotDynamic3();
                    if ((dataHotDynamic3) != (null)) {

                        vm.clickDynamic(dataHotDynamic3.getId());
                    }
                }
                break;
            }
            case 2: {
                // The follow click checks only the vm, so clickFocus can receive a null data item.
                if (vmJavaLangObjectNull) {

                    vm.clickFocus(data);
                }
                break;
            }
            case 3: {
                // data.hotDynamic1
                com.belnofen.common_library.model.other.Dynamic dataHotDynamic1 = null;
                if ((vmJavaLangObjectNull) && (dataJavaLangObjectNull)) {

                    dataHotDynamic1 = data.getHotDynamic1();
                    if ((dataHotDynamic1) != (null)) {

                        vm.clickDynamic(dataHotDynamic1.getId());
                    }
                }
                break;
            }
            case 1: {
                // The avatar click forwards the user id of the current data item, and only when
                // both vm and data are set.
                if ((vmJavaLangObjectNull) && (dataJavaLangObjectNull)) {

                    vm.clickIcon(data.getUserId());
                }
                break;
            }
        }
    }
}
