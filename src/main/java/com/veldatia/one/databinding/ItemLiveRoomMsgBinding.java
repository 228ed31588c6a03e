/*
 * Declares the two view handles and the two bindable variables for the item_live_room_msg layout:
 * a long-press listener and a chat message entity. It also provides static inflate and bind
 * helpers that produce the concrete binding through DataBindingUtil. Subclasses implement both
 * setters, and the getters only return the last stored value.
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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.live.entity.LiveRoomMsgEntity;

/**
 * Base binding for item_live_room_msg: one chat line; the message (tag) and the long-press listener go on its container.
 */
public abstract class ItemLiveRoomMsgBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutContainer;
    @NonNull
    public final TextView tvMsg;

    /**
     * Long-press listener for the container; null until setClick is called.
     */
    @Bindable
    protected OnLongClickListener mClick;

    /**
     * Message entity last passed to setTag. getTag returns this field and does not read any view
     * tag.
     */
    @Bindable
    protected LiveRoomMsgEntity mTag;

    protected ItemLiveRoomMsgBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout layoutContainer, TextView tvMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContainer = layoutContainer;
        this.tvMsg = tvMsg;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind. The view itself
     * changes on the next executeBindings.
     */
    public abstract void setClick(@Nullable OnLongClickListener click);

    @Nullable
    public OnLongClickListener getClick() {
        return mClick;
    }

    public abstract void setTag(@Nullable LiveRoomMsgEntity tag);

    @Nullable
    public LiveRoomMsgEntity getTag() {
        return mTag;
    }

    @NonNull
    public static ItemLiveRoomMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses DataBindingUtil with the supplied component; the three-argument form passes the default
     * component.
     */
    @NonNull
    public static ItemLiveRoomMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveRoomMsgBinding>inflate(inflater, R.layout.item_live_room_msg, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLiveRoomMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and returns a detached view.
     */
    @NonNull
    public static ItemLiveRoomMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveRoomMsgBinding>inflate(inflater, R.layout.item_live_room_msg, null, false, component);
    }

    public static ItemLiveRoomMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the view having been laid out from item_live_room_msg.
     */
    public static ItemLiveRoomMsgBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ItemLiveRoomMsgBinding) bind(component, view, R.layout.item_live_room_msg);
    }
}
