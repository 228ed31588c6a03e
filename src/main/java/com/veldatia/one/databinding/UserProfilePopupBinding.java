/*
 * Exposes the cancel and select-photos buttons of the user profile popup layout, with static
 * helpers that inflate or bind it. The shorter overloads fill in DataBindingUtil's default
 * component. The inflate overloads without a parent pass null and false, so the view they return
 * is not attached to any parent. The layout declares no bindable variable.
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
import android.widget.Button;

import com.veldatia.one.R;

public abstract class UserProfilePopupBinding extends ViewDataBinding {
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button selectPhotos;

  /**
   * Both buttons come from slots the subclass filled by id lookup.
   */
  protected UserProfilePopupBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button cancel, Button selectPhotos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.selectPhotos = selectPhotos;
  }

  @NonNull
  public static UserProfilePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserProfilePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The cast is valid only because user_profile_popup maps to this binding type; attachToRoot
    // decides whether the inflated tree is added to root.
    return (UserProfilePopupBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_profile_popup, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static UserProfilePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UserProfilePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (UserProfilePopupBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.user_profile_popup, null, false, bindingComponent);
  }

  public static UserProfilePopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UserProfilePopupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must have been inflated from user_profile_popup, otherwise the cast fails.
    return (UserProfilePopupBinding)bind(bindingComponent, view, R.layout.user_profile_popup);
  }
}
