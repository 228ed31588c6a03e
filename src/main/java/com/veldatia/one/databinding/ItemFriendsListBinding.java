/*
 * Abstract binding for a friends-list row. It holds final references to the row's avatar,
 * checkbox, container layout, name text and content area. Its static factories inflate or bind the
 * item_friends_list layout through DataBindingUtil. The overloads without a DataBindingComponent
 * fill in the default component and delegate to the ones that take it explicitly.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.one.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemFriendsListBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final RelativeLayout viewContent;

    /**
     * The concrete subclass resolves the views and passes them in; this constructor only stores
     * them.
     */
    protected ItemFriendsListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarImage, CheckBox checkbox, LinearLayout layout, TextView tvName, RelativeLayout viewContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.checkbox = checkbox;
        this.layout = layout;
        this.tvName = tvName;
        this.viewContent = viewContent;
    }

    @NonNull
    public static ItemFriendsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFriendsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFriendsListBinding>inflate(inflater, R.layout.item_friends_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFriendsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root to
     * a container itself.
     */
    @NonNull
    public static ItemFriendsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemFriendsListBinding>inflate(inflater, R.layout.item_friends_list, null, false, bindingComponent);
    }

    public static ItemFriendsListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * ViewDataBinding's static bind returns the general binding type, so the result is cast to
     * this one here.
     */
    public static ItemFriendsListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemFriendsListBinding)bind(bindingComponent, view, R.layout.item_friends_list);
    }
}
