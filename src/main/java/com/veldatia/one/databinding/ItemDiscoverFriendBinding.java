/*
 * Defines the binding for one discover entry. It holds final references to twelve views: a
 * divider, three rounded preview images with matching play overlays, two circular images and three
 * text views. It also has two observable variables, a DiscoverFriendVM and a DiscoverFriend item.
 * Both setters are abstract, so the concrete subclass stores them and pushes their values into the
 * views on its next rebind. Each getter returns the value last set, or null before any set. The
 * static inflate and bind overloads all go to DataBindingUtil with item_discover_friend, using the
 * default component when none is supplied.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.common_library.model.other.DiscoverFriend;
import com.makeramen.roundedimageview.RoundedImageView;
import com.veldatia.one.R;
import com.veldatia.one.ui.viewmodel.DiscoverFriendVM;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base binding for item_discover_friend: one recommended user with three recent posts, bound to the item (data) and the list's view model (vm).
 */
public abstract class ItemDiscoverFriendBinding extends ViewDataBinding {
    /**
     * A plain View, so it is treated only as a generic view here.
     */
    @NonNull
    public final View divider;
    /**
     * The three rounded images hold one preview each, in order 1 to 3, and ivPlay1 to ivPlay3 line
     * up with them by index.
     */
    @NonNull
    public final RoundedImageView ivHot1;
    @NonNull
    public final RoundedImageView ivHot2;
    @NonNull
    public final RoundedImageView ivHot3;
    /**
     * Both circular images are CircleImageView instances.
     */
    @NonNull
    public final CircleImageView ivIcon;
    @NonNull
    public final CircleImageView ivLabel;
    @NonNull
    public final ImageView ivPlay1;
    @NonNull
    public final ImageView ivPlay2;
    @NonNull
    public final ImageView ivPlay3;
    /**
     * Description, focus and name are plain TextViews.
     */
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvFocus;
    @NonNull
    public final TextView tvName;

    @Bindable
    protected DiscoverFriendVM mVm;

    /**
     * The item is a second observable property, so the subclass can refresh the views when either
     * the item or the view model changes.
     */
    @Bindable
    protected DiscoverFriend mData;

    /**
     * The concrete binding passes all twelve views in this exact order, and swapping two arguments
     * of the same type, such as the hot images, would bind the wrong views without any error.
     */
    protected ItemDiscoverFriendBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View divider, RoundedImageView ivHot1, RoundedImageView ivHot2, RoundedImageView ivHot3, CircleImageView ivIcon, CircleImageView ivLabel, ImageView ivPlay1, ImageView ivPlay2, ImageView ivPlay3, TextView tvDesc, TextView tvFocus, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.ivHot1 = ivHot1;
        this.ivHot2 = ivHot2;
        this.ivHot3 = ivHot3;
        this.ivIcon = ivIcon;
        this.ivLabel = ivLabel;
        this.ivPlay1 = ivPlay1;
        this.ivPlay2 = ivPlay2;
        this.ivPlay3 = ivPlay3;
        this.tvDesc = tvDesc;
        this.tvFocus = tvFocus;
        this.tvName = tvName;
    }

    /**
     * Abstract, so storing the view model and scheduling the rebind happen in the concrete
     * subclass.
     */
    public abstract void setVm(@Nullable DiscoverFriendVM vm);

    @Nullable
    public DiscoverFriendVM getVm() {
        return mVm;
    }

    /**
     * Abstract, like setVm, and a null item is accepted by the signature.
     */
    public abstract void setData(@Nullable DiscoverFriend data);

    @Nullable
    public DiscoverFriend getData() {
        return mData;
    }

    @NonNull
    public static ItemDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Substitutes DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only provides layout parameters, which is the usual mode
        // inside a RecyclerView adapter.
        return DataBindingUtil.<ItemDiscoverFriendBinding>inflate(inflater, R.layout.item_discover_friend, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDiscoverFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent, so the root comes back with no layout parameters from a
        // container.
        return DataBindingUtil.<ItemDiscoverFriendBinding>inflate(inflater, R.layout.item_discover_friend, null, false, component);
    }

    public static ItemDiscoverFriendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDiscoverFriendBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view already inflated from item_discover_friend, and the cast relies on the
        // lookup by that layout id returning this binding's subclass.
        return (ItemDiscoverFriendBinding) bind(component, view, R.layout.item_discover_friend);
    }
}
