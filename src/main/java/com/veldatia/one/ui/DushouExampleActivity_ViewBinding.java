/*
 * Binds one PhotoView from the layout into DushouExampleActivity.mIvPhoto and clears it in unbind.
 * No click listener is set, and a second unbind throws IllegalStateException.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.veldatia.one.R;

public class DushouExampleActivity_ViewBinding implements Unbinder {
  private DushouExampleActivity target;

  @UiThread
  public DushouExampleActivity_ViewBinding(DushouExampleActivity target) {
    // Requires setContentView to have run, since the search starts at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DushouExampleActivity_ViewBinding(final DushouExampleActivity target, View source) {
    this.target = target;

    // Fails with IllegalStateException if iv_photo is missing or is not a PhotoView.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DushouExampleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
  }
}
