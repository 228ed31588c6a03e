/*
 * Wires the live-player layout's views into its binding and pushes two click listeners onto fixed
 * groups of views. mapBindings fills a 36-slot array: slots 0 to 11 come from tags in the layout,
 * and slots 12 to 35 come from the id table. These are cast in the base constructor's parameter
 * order. setClick and setMsgClick store a listener, set their own bit in mDirtyFlags and schedule
 * a rebind. executeBindings then reads and clears those bits under the lock and reassigns only the
 * listener groups whose bit, or the invalidate-all bit, is set.
 */
package com.veldatia.one.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.veldatia.one.R;

public class ActivityLivePlayerMainV2BindingImpl extends ActivityLivePlayerMainV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without a binding tag are looked up by id here. Slots 12 to 35 continue after
        // the twelve tagged slots.
        sViewsWithIds.put(R.id.txVideoView, 12);
        sViewsWithIds.put(R.id.ivBackground, 13);
        sViewsWithIds.put(R.id.layoutUnPlayOrLeave, 14);
        sViewsWithIds.put(R.id.tvLiveTip, 15);
        sViewsWithIds.put(R.id.layoutStartTime, 16);
        sViewsWithIds.put(R.id.tvLiveStartTime, 17);
        sViewsWithIds.put(R.id.layoutMaskTop, 18);
        sViewsWithIds.put(R.id.layoutControl, 19);
        sViewsWithIds.put(R.id.layoutMaskBottom, 20);
        sViewsWithIds.put(R.id.layoutAnchor, 21);
        sViewsWithIds.put(R.id.layoutBottomControl, 22);
        sViewsWithIds.put(R.id.lottieView, 23);
        sViewsWithIds.put(R.id.tvShopLiveCount, 24);
        sViewsWithIds.put(R.id.tvShopNumber, 25);
        sViewsWithIds.put(R.id.layoutMsgProduct, 26);
        sViewsWithIds.put(R.id.layoutJoin, 27);
        sViewsWithIds.put(R.id.rvMessage, 28);
        sViewsWithIds.put(R.id.ivProductImg, 29);
        sViewsWithIds.put(R.id.tvProductTitle, 30);
        sViewsWithIds.put(R.id.tvProductPrice, 31);
        sViewsWithIds.put(R.id.ivShopCart, 32);
        sViewsWithIds.put(R.id.tvCountDown, 33);
        sViewsWithIds.put(R.id.layoutProgress, 34);
        sViewsWithIds.put(R.id.progress_loading, 35);
    }

    public ActivityLivePlayerMainV2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 = 12 tagged slots (0 to 11) plus 24 id-mapped slots (12 to 35).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private ActivityLivePlayerMainV2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameter order. For example, btnFollow comes from tagged slot
        // 6 and ivBackground from id slot 13.
        super(bindingComponent, root, 0
            , (com.allen.library.SuperButton) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[21]
            , (android.support.constraint.ConstraintLayout) bindings[22]
            , (android.support.constraint.ConstraintLayout) bindings[19]
            , (com.veldatia.one.app.live.widget.JoinLayoutView) bindings[27]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[18]
            , (android.widget.LinearLayout) bindings[26]
            , (android.support.constraint.ConstraintLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[16]
            , (android.support.constraint.ConstraintLayout) bindings[14]
            , (com.veldatia.one.app.live.widget.likeview.KsgLikeView) bindings[23]
            , (android.widget.ProgressBar) bindings[35]
            , (com.veldatia.one.app.live.widget.LiveRoomMsgRecyclerView) bindings[28]
            , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[33]
            , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[17]
            , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[15]
            , (com.belnofen.common_library.widgets.MontserratMediumTextView) bindings[9]
            , (com.belnofen.common_library.widgets.MontserratSemiBoldTextView) bindings[4]
            , (com.belnofen.common_library.widgets.MontserratRegularTextView) bindings[5]
            , (com.belnofen.common_library.widgets.MontserratMediumTextView) bindings[31]
            , (com.belnofen.common_library.widgets.spannable.BHNotLongTextView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (com.allen.library.SuperButton) bindings[25]
            , (com.tencent.rtmp.ui.TXCloudVideoView) bindings[12]
            );
        // Clears the build-time tag on each of the twelve tagged views. These are exactly the root
        // and the views that get a listener in executeBindings.
        this.btnFollow.setTag(null);
        this.ivAnchor.setTag(null);
        this.ivClose.setTag(null);
        this.ivShare.setTag(null);
        this.ivShopDialog.setTag(null);
        this.ivShopLive.setTag(null);
        this.layoutLive.setTag(null);
        this.layoutProduct.setTag(null);
        this.layoutRaffleTicket.setTag(null);
        this.tvMessage.setTag(null);
        this.tvName.setTag(null);
        this.tvNumber.setTag(null);
        setRootTag(root);
        // Sets only bit 0x4, which both masks in executeBindings include, so the first rebind
        // assigns every listener, even the null ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, which is separate from the per-variable bits 0x1
                // and 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 10 and 5 are the same values passed to notifyPropertyChanged in the matching
        // setters. Any other id returns false and is ignored.
        if (10 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else if (5 == variableId) {
            setMsgClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        // The field is written before the flag is set, so a rebind that sees the flag also sees
        // the new listener.
        this.mClick = Click;
        synchronized(this) {
            // Bits are ORed in, so several setter calls before one rebind are combined and applied
            // together.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of id 10, then requestRebind schedules executeBindings instead of
        // running it right away.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setMsgClick(@Nullable android.view.View.OnClickListener MsgClick) {
        // Stored the same way as setClick, but with bit 0x2 and id 5.
        this.mMsgClick = MsgClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field ever triggers a change.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the lock, so a setter that runs during the rebind
            // sets a bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied into locals once, so both groups use the same values within this
        // pass.
        android.view.View.OnClickListener click = mClick;
        android.view.View.OnClickListener msgClick = mMsgClick;

        // 0x5 covers the click bit 0x1 and the invalidate-all bit 0x4. After only setMsgClick, the
        // flags are 0x2, and 0x2 & 0x5 is 0, so these eight views keep their current listeners.
        if ((dirtyFlags & 0x5L) != 0) {
            this.btnFollow.setOnClickListener(click);
            this.ivAnchor.setOnClickListener(click);
            this.ivClose.setOnClickListener(click);
            this.ivShare.setOnClickListener(click);
            this.ivShopDialog.setOnClickListener(click);
            this.layoutLive.setOnClickListener(click);
            this.tvName.setOnClickListener(click);
            this.tvNumber.setOnClickListener(click);
        }
        // 0x6 covers the msgClick bit 0x2 and the invalidate-all bit 0x4. For example, flags of
        // 0x1 give 0x1 & 0x6 = 0, so this group is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.ivShopLive.setOnClickListener(msgClick);
            this.layoutProduct.setOnClickListener(msgClick);
            this.layoutRaffleTicket.setOnClickListener(msgClick);
            this.tvMessage.setOnClickListener(msgClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): msgClick
        flag 2 (0x4L): null
    flag mapping end*/
}
