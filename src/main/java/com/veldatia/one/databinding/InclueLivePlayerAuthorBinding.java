/*
 * Defines the binding for the anchor bar included in the live player: final references to the
 * follow button, the avatar and two text views, plus one click-listener property. setClick is
 * abstract, so storing the listener and updating the view belongs to the concrete subclass.
 * getClick returns whatever was last set, or null before any set. The static inflate and bind
 * overloads all resolve to inclue_live_player_author through DataBindingUtil, using the default
 * component when none is passed.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

/**
 * Base binding for inclue_live_player_author: the anchor's avatar, name, audience count and follow button.
 */
public abstract class InclueLivePlayerAuthorBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnFollow;
    @NonNull
    public final ImageView ivAnchor;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNumber;

    @Bindable
    protected OnClickListener mClick;

    /**
     * The concrete binding calls this with the four views it located, already cast to their widget
     * types.
     */
    protected InclueLivePlayerAuthorBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SuperButton btnFollow, ImageView ivAnchor, TextView tvName, TextView tvNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFollow = btnFollow;
        this.ivAnchor = ivAnchor;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
    }

    /**
     * The implementation stores the listener, marks it dirty and requests a rebind, so the follow
     * button picks the listener up only when the bindings next execute.
     */
    public abstract void setClick(@Nullable OnClickListener click);

    @Nullable
    public OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static InclueLivePlayerAuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Substitutes DataBindingUtil's default component, as every overload without one does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InclueLivePlayerAuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only contributes layout parameters and the new view is
        // returned unattached.
        return DataBindingUtil.<InclueLivePlayerAuthorBinding>inflate(inflater, R.layout.inclue_live_player_author, root, attachToRoot, component);
    }

    @NonNull
    public static InclueLivePlayerAuthorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static InclueLivePlayerAuthorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Passes a null parent and false, so the caller is responsible for adding the returned
        // root to a container.
        return DataBindingUtil.<InclueLivePlayerAuthorBinding>inflate(inflater, R.layout.inclue_live_player_author, null, false, component);
    }

    public static InclueLivePlayerAuthorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static InclueLivePlayerAuthorBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps an already inflated anchor bar, for example one included in a larger layout, and
        // the cast assumes the lookup by layout id yields this type's subclass.
        return (InclueLivePlayerAuthorBinding) bind(component, view, R.layout.inclue_live_player_author);
    }
}
