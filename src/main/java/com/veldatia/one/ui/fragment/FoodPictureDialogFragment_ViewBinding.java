/*
 * Looks up the photo view, progress wheel and download icon in the given view and assigns them to
 * the fragment's fields, failing if an id is missing or the view has the wrong type. unbind nulls
 * those fields and the stored target.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.ProgressWheel;
import com.github.chrisbanes.photoview.PhotoView;

public class FoodPictureDialogFragment_ViewBinding implements Unbinder {
  private FoodPictureDialogFragment target;

  @UiThread
  public FoodPictureDialogFragment_ViewBinding(FoodPictureDialogFragment target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'ivPhoto'", PhotoView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.mImgDownLoad = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'mImgDownLoad'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodPictureDialogFragment target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.progressWheel = null;
    target.mImgDownLoad = null;
  }
}
