package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.allen.library.SuperButton;
import com.haibin.calendarview.CalendarView;
import com.veldatia.one.R;

public class WeightCalendarFragment_ViewBinding implements Unbinder {
  private WeightCalendarFragment target;

  private View view2131298956;

  private View view2131298984;

  private View view2131296570;

  private View view2131296465;

  @UiThread
  public WeightCalendarFragment_ViewBinding(final WeightCalendarFragment target, View source) {
    this.target = target;

    View view;
    target.tvPreviousDate = Utils.findRequiredViewAsType(source, 2131300483, "field 'tvPreviousDate'", TextView.class);
    target.tvNextDate = Utils.findRequiredViewAsType(source, 2131300344, "field 'tvNextDate'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, com.veldatia.core.R.id.txt_date, "field 'txt_date'", TextView.class);
    target.bt_today = Utils.findRequiredViewAsType(source, R.id.bt_today, "field 'bt_today'", SuperButton.class);
    view = Utils.findRequiredView(source, 2131296570, "field 'btnRecord' and method 'onClick'");
    target.btnRecord = Utils.castView(view, 2131296570, "field 'btnRecord'", SuperButton.class);
    view2131296570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnScaleRecord = Utils.findRequiredViewAsType(source, R.id.btn_scale_record, "field 'btnScaleRecord'", SuperButton.class);
    target.btn_change_weight = Utils.findRequiredViewAsType(source, R.id.btn_change_weight, "field 'btn_change_weight'", SuperButton.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", LinearLayout.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, 2131296638, "field 'mCalendarView'", CalendarView.class);
    target.ll_select_weight_info = Utils.findRequiredViewAsType(source, R.id.ll_select_weight_info, "field 'll_select_weight_info'", LinearLayout.class);
    target.tv_select_weight = Utils.findRequiredViewAsType(source, R.id.tv_select_weight, "field 'tv_select_weight'", TextView.class);
    target.tv_weight_more = Utils.findRequiredViewAsType(source, R.id.tv_weight_more, "field 'tv_weight_more'", TextView.class);
    target.tv_select_fat = Utils.findRequiredViewAsType(source, R.id.tv_select_fat, "field 'tv_select_fat'", TextView.class);
    target.tv_scale_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_scale_weight_unit, "field 'tv_scale_weight_unit'", TextView.class);
    target.tv_scale_fat_unit = Utils.findRequiredViewAsType(source, R.id.tv_scale_fat_unit, "field 'tv_scale_fat_unit'", TextView.class);
    target.tv_fat_title = Utils.findRequiredViewAsType(source, R.id.tv_fat_title, "field 'tv_fat_title'", TextView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'iv_camera'", ImageView.class);
    target.tv_weight_photo = Utils.findRequiredViewAsType(source, R.id.tv_weight_photo, "field 'tv_weight_photo'", TextView.class);
    view = Utils.findRequiredView(source, 2131298956, "method 'onClick'");
    view2131298956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298984, "method 'onClick'");
    view2131298984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296465, "method 'onClick'");
    view2131296465 = view;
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
    WeightCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPreviousDate = null;
    target.tvNextDate = null;
    target.txt_date = null;
    target.bt_today = null;
    target.btnRecord = null;
    target.btnScaleRecord = null;
    target.btn_change_weight = null;
    target.rootView = null;
    target.mCalendarView = null;
    target.ll_select_weight_info = null;
    target.tv_select_weight = null;
    target.tv_weight_more = null;
    target.tv_select_fat = null;
    target.tv_scale_weight_unit = null;
    target.tv_scale_fat_unit = null;
    target.tv_fat_title = null;
    target.iv_camera = null;
    target.tv_weight_photo = null;

    view2131298956.setOnClickListener(null);
    view2131298956 = null;
    view2131298984.setOnClickListener(null);
    view2131298984 = null;
    view2131296570.setOnClickListener(null);
    view2131296570 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
  }
}
