/*
 * Binds and clears IngredientInfoActivity's lvMain ListView. The constructor finds the view under
 * the given root, or under the window's decor view in the one-argument form, and stores it in the
 * activity. unbind nulls the field and the target, and throws IllegalStateException if called
 * again.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class IngredientInfoActivity_ViewBinding implements Unbinder {
  private IngredientInfoActivity target;

  @UiThread
  public IngredientInfoActivity_ViewBinding(IngredientInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IngredientInfoActivity_ViewBinding(IngredientInfoActivity target, View source) {
    this.target = target;

    target.lvMain = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lvMain'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IngredientInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMain = null;
  }
}
