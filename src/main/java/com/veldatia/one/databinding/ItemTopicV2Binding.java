/*
 * Declares the typed binding for a topic row: four non-null view references filled by the
 * generated subclass, a bindable Topic held in mItem, and static factories that either inflate
 * item_topic_v2 or bind a view already inflated from it. Each inflate or bind overload without a
 * component fills in DataBindingUtil's default component and delegates to its sibling, so only the
 * component-taking versions name the layout id.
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

import com.allen.library.SuperButton;
import com.belnofen.common_library.model.community.Topic;
import com.veldatia.one.R;

/**
 * Base binding for item_topic_v2: one topic row bound to its Topic (item).
 */
public abstract class ItemTopicV2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTopic;
    @NonNull
    public final SuperButton sbtFollow;
    @NonNull
    public final TextView tvTopicDesc;
    @NonNull
    public final TextView tvTopicName;

    /**
     * Only the subclass's setItem writes this field; it stays null until an item is set.
     */
    @Bindable
    protected Topic mItem;

    protected ItemTopicV2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivTopic, SuperButton sbtFollow, TextView tvTopicDesc, TextView tvTopicName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTopic = ivTopic;
        this.sbtFollow = sbtFollow;
        this.tvTopicDesc = tvTopicDesc;
        this.tvTopicName = tvTopicName;
    }

    public abstract void setItem(@Nullable Topic item);

    @Nullable
    public Topic getItem() {
        return mItem;
    }

    @NonNull
    public static ItemTopicV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTopicV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // root also supplies layout params for the inflated view, even when attachToRoot is false.
        return DataBindingUtil.<ItemTopicV2Binding>inflate(inflater, R.layout.item_topic_v2, root, attachToRoot, component);
    }

    @NonNull
    public static ItemTopicV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTopicV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and detached, so the caller must add the returned root view
        // itself.
        return DataBindingUtil.<ItemTopicV2Binding>inflate(inflater, R.layout.item_topic_v2, null, false, component);
    }

    public static ItemTopicV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicV2Binding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast holds only when view was inflated from item_topic_v2; ViewDataBinding uses the
        // layout id to pick the binding class to create.
        return (ItemTopicV2Binding) bind(component, view, R.layout.item_topic_v2);
    }
}
