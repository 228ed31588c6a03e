/*
 * Binds a Topic item to a row view. setItem stores the topic, sets a dirty bit and asks for a
 * rebind; the binding pass in executeBindings then reads desc, pic_url and followed and writes
 * them into the image, the follow button and the description text. The constructor maps the
 * inflated views into a five-slot array, hands them to the parent and calls invalidateAll, so the
 * first pass writes every view. The dirty-flag field is shared between setters and the binding
 * pass, so every access to it is synchronized.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.utils.databinding.DataBindingExKt;
import com.belnofen.common_library.model.community.Topic;

public class ItemTopicV2BindingImpl extends ItemTopicV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by resource id instead of by tag; here one id
     * fills slot 4, the plain TextView passed to the parent as its fourth view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131300879, 4);
    }

    /**
     * Every bit starts set, so hasPendingBindings reports true before any pass runs; the
     * constructor's invalidateAll then narrows it to 0x2. Bit 0x1 marks a new item and bit 0x2
     * marks a full rebind.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemTopicV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemTopicV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (SuperButton) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        // Clearing the tags drops the markers mapBindings used to find these bound views; the
        // slot-4 view was found by id, so its tag is left as it is.
        this.ivTopic.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sbtFollow.setTag(null);
        this.tvTopicDesc.setTag(null);
        // setRootTag lets DataBindingUtil find this binding again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Only variable id 2, the item, is accepted; any other id returns false so the caller
        // knows the value was not taken. A value that is not a Topic fails at the cast.
        if (2 == variableId) {
            setItem((Topic) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Topic Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x1 makes the next pass redo every item-dependent write, and
            // notifyPropertyChanged(2) tells observers of this binding that the item changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // The flags are copied and zeroed under the lock, so a setItem that arrives during
            // this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int colorFabsbtFollowingColorFromResource = 0;
        java.lang.String stringFollow = null;
        java.lang.String Desc = null;
        Topic Item = mItem;
        java.lang.String Item_Desc = null;
        java.lang.String Item_PicRl = null;
        boolean Item_Followed = false;

        // The mask 0x3 covers both bits, so either a new item or invalidateAll leads to the reads
        // below.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves desc and pic_url null and followed false, so the row shows the
            // unfollowed state: white text on the button and the stringFollow label.
            if (Item != null) {
                // read item.desc
                Item_Desc = Item.getDesc();
                // read item.pic_url
                Item_PicRl = Item.getPic_url();
                // read item.followed
                Item_Followed = Item.getFollowed();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // The same flag selects both button text values below. With followed true the text
                // is color_A8ACBC and reads stringUnFollow; with false it is white and reads
                // stringFollow.
                if (Item_Followed) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }


            // read item.followed ? @color/color_A8ACBC : @color/white
            colorFabsbtFollowingColorFromResource = getColorFromResource(sbtFollow, Item_Followed ? R.color.color_A8ACBC : R.color.white);
            // read item.followed ? @string/stringUnFollow : @string/stringFollow
            stringFollow = sbtFollow.getResources().getString(Item_Followed ? R.string.stringUnFollow : R.string.stringFollow);
            // read item.desc
            Desc = Item_Desc;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // loadImage gets the picture url with img_store_placeholder as its placeholder.
            // setSuperButton gets the raw followed flag, and then the label and colour computed
            // above are applied to the same button.
            DataBindingExKt.loadImage(this.ivTopic, Item_PicRl, R.drawable.img_store_placeholder, 0, (Boolean) null, 8);
            DataBindingExKt.setSuperButton(this.sbtFollow, Item_Followed);
            DataBindingExKt.setText(this.sbtFollow, stringFollow);
            this.sbtFollow.setTextColor(colorFabsbtFollowingColorFromResource);
            DataBindingExKt.setText(this.tvTopicDesc, Desc);
        }
    }
}
