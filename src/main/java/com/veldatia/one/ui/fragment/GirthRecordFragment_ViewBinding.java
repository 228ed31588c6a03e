/*
 * Connects a GirthRecordFragment to its layout. The ruler, two text fields and the delete text
 * view are looked up by id. The delete, cancel and save views all send their clicks to the
 * fragment's single onClick, which receives the clicked view. unbind must run at most once: it
 * nulls the fields and detaches the listeners through the view references kept for that purpose.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.belnofen.common_library.widgets.BooheeRulerView;
import com.veldatia.one.R;

public class GirthRecordFragment_ViewBinding implements Unbinder {
  private GirthRecordFragment target;

  /**
   * Kept only so unbind can remove the listener. Cancel and save have no field on the fragment.
   */
  private View viewTvCancel;

  private View viewTvDelete;

  private View viewTvSave;

  @UiThread
  public GirthRecordFragment_ViewBinding(final GirthRecordFragment target, View source) {
    this.target = target;

    View view;
    target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", BooheeRulerView.class);
    target.tvGirth = Utils.findRequiredViewAsType(source, R.id.tv_girth, "field 'tvGirth'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GirthRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruler = null;
    target.tvGirth = null;
    target.tvDate = null;
    target.tvDelete = null;

    // Removing the listeners means a later click on these views no longer reaches the fragment,
    // whose view fields are null by now.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
