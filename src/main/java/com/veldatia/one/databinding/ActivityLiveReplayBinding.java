/*
 * Defines the replay screen's binding: three final view references, a click-listener property and
 * static factories that inflate or wrap activity_live_replay. The listener lives in mClick, but
 * setClick is abstract here, so only the concrete subclass writes it and schedules the views to
 * update. getClick returns the value last set, or null before any set. Each inflate and bind
 * overload hands off to DataBindingUtil with this layout id and fills in the default component
 * when none is given.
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

import com.veldatia.live_library.widget.player.SuperPlayerView;
import com.veldatia.one.R;
import com.veldatia.one.app.live.widget.LivePlayerAuthorView;

/**
 * Base binding for activity_live_replay: the replay player, the anchor bar and the close button.
 */
public abstract class ActivityLiveReplayBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LivePlayerAuthorView layoutAnchor;
    @NonNull
    public final SuperPlayerView superplayerView;

    @Bindable
    protected OnClickListener mClick;

    /**
     * The concrete binding calls this with the views it found, already cast to their widget types.
     */
    protected ActivityLiveReplayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, LivePlayerAuthorView layoutAnchor, SuperPlayerView superplayerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.layoutAnchor = layoutAnchor;
        this.superplayerView = superplayerView;
    }

    /**
     * The implementation stores the listener, marks it dirty and requests a rebind, and the close
     * button only receives the listener when the bindings next execute.
     */
    public abstract void setClick(@Nullable OnClickListener click);

    @Nullable
    public OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static ActivityLiveReplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, the same one every overload without a
        // component uses.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLiveReplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ActivityLiveReplayBinding>inflate(inflater, R.layout.activity_live_replay, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLiveReplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLiveReplayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller adds the returned root
        // wherever it is needed.
        return DataBindingUtil.<ActivityLiveReplayBinding>inflate(inflater, R.layout.activity_live_replay, null, false, component);
    }

    public static ActivityLiveReplayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveReplayBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps an already inflated activity_live_replay view, and the cast relies on the lookup
        // by layout id returning this binding's subclass.
        return (ActivityLiveReplayBinding) bind(component, view, R.layout.activity_live_replay);
    }
}
