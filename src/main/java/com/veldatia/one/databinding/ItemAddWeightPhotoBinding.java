/*
 * Abstract binding for the item_add_weight_photo layout. It exposes two ImageViews and two
 * TextViews, plus one bindable UserWeightRecord held in mData. setData is left to the subclass,
 * which stores the record and schedules a rebind. getData reads the record back and is null until
 * one is set. All static inflate and bind overloads use this one layout id, passing
 * DataBindingUtil.getDefaultComponent() when no component is supplied.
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

import com.veldatia.one.R;
import com.belnofen.common_library.model.account.UserWeightRecord;

public abstract class ItemAddWeightPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvWeight;

  /**
   * Change this through setData: that call also flags the record for rebinding, which a plain
   * assignment does not.
   */
  @Bindable
  protected UserWeightRecord mData;

  protected ItemAddWeightPhotoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView iv, ImageView ivIcon, TextView tvDate, TextView tvWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.ivIcon = ivIcon;
    this.tvDate = tvDate;
    this.tvWeight = tvWeight;
  }

  /**
   * The subclass stores the record, sets its dirty bit and schedules a rebind.
   */
  public abstract void setData(@Nullable UserWeightRecord data);

  @Nullable
  public UserWeightRecord getData() {
    return mData;
  }

  @NonNull
  public static ItemAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // The cast is needed because DataBindingUtil.inflate is generic. root and attachToRoot behave
    // as in LayoutInflater.
    return (ItemAddWeightPhotoBinding)DataBindingUtil.<ItemAddWeightPhotoBinding>inflate(inflater, R.layout.item_add_weight_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddWeightPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflated with no parent and not attached, so the caller adds the root view itself.
    return (ItemAddWeightPhotoBinding)DataBindingUtil.<ItemAddWeightPhotoBinding>inflate(inflater, R.layout.item_add_weight_photo, null, false, component);
  }

  public static ItemAddWeightPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAddWeightPhotoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_add_weight_photo.
    return (ItemAddWeightPhotoBinding)bind(component, view, R.layout.item_add_weight_photo);
  }
}
