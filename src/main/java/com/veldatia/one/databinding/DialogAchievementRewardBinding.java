/*
 * Holds typed references to the eight views of the achievement reward dialog, three of which are
 * MontserratSemiBoldTextView from a shared widgets library. It also provides static inflate and
 * bind factories. Every factory goes through DataBindingUtil or ViewDataBinding with
 * R.layout.dialog_achievement_reward. The concrete subclass that results finds the views and
 * passes them to the constructor, which only stores them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

/**
 * Instances come only from the factories below; the subclass does the dirty-flag bookkeeping.
 */
public abstract class DialogAchievementRewardBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBadgeUrl;
    @NonNull
    public final LinearLayout llAttachmentLayout;
    @NonNull
    public final MontserratSemiBoldTextView tvCurrentLevel;
    @NonNull
    public final MontserratSemiBoldTextView tvLastLevel;
    @NonNull
    public final TextView tvMoreInfo;
    @NonNull
    public final MontserratSemiBoldTextView tvName;
    @NonNull
    public final TextView tvOk;
    @NonNull
    public final TextView tvRemark;

    /**
     * Parameters are positional and several share a type, so order decides the mapping. The three
     * MontserratSemiBoldTextView arguments become tvCurrentLevel, tvLastLevel and tvName in that
     * order. The three TextView arguments become tvMoreInfo, tvOk and tvRemark.
     */
    protected DialogAchievementRewardBinding(DataBindingComponent dataBindingComponent, View view, int i, ImageView imageView, LinearLayout linearLayout, MontserratSemiBoldTextView montserratSemiBoldTextView, MontserratSemiBoldTextView montserratSemiBoldTextView2, TextView textView, MontserratSemiBoldTextView montserratSemiBoldTextView3, TextView textView2, TextView textView3) {
        super(dataBindingComponent, view, i);
        this.ivBadgeUrl = imageView;
        this.llAttachmentLayout = linearLayout;
        this.tvCurrentLevel = montserratSemiBoldTextView;
        this.tvLastLevel = montserratSemiBoldTextView2;
        this.tvMoreInfo = textView;
        this.tvName = montserratSemiBoldTextView3;
        this.tvOk = textView2;
        this.tvRemark = textView3;
    }

    @NonNull
    public static DialogAchievementRewardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passes the library's default binding component, which can be null.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAchievementRewardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        // z decides whether the inflated root is added to viewGroup. Otherwise viewGroup, when
        // given, only shapes layout params.
        return (DialogAchievementRewardBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_achievement_reward, viewGroup, z, dataBindingComponent);
    }

    @NonNull
    public static DialogAchievementRewardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAchievementRewardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching; the caller owns placing the root.
        return (DialogAchievementRewardBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_achievement_reward, null, false, dataBindingComponent);
    }

    public static DialogAchievementRewardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAchievementRewardBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Attaches a binding to an existing root of this layout using the given component.
        return (DialogAchievementRewardBinding) bind(dataBindingComponent, view, R.layout.dialog_achievement_reward);
    }
}
