/*
 * Binds the diet dialog's title, amount keyboard and the meal and date tab layouts, and sends taps
 * on the cancel and commit views to the fragment's onClick. Reset clears the four view fields; the
 * click listeners stay on the views.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.booheee.view.keyboard.DietKeyboard;

public class SearchAddDietFragment$$ViewInjector<T extends SearchAddDietFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = (TextView) finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.diet_keyboard, "field 'diet_keyboard'");
    target.diet_keyboard = (DietKeyboard) finder.castView(view, R.id.diet_keyboard, "field 'diet_keyboard'");
    view = finder.findRequiredView(source, R.id.diet_tab_layout, "field 'dietTabLayout'");
    target.dietTabLayout = (BooheeTabLayout) finder.castView(view, R.id.diet_tab_layout, "field 'dietTabLayout'");
    view = finder.findRequiredView(source, R.id.time_tab_layout, "field 'dateTabLayout'");
    target.dateTabLayout = (BooheeTabLayout) finder.castView(view, R.id.time_tab_layout, "field 'dateTabLayout'");
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_commit, "method 'onClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Called when the fragment's view goes away, so the fragment stops pointing at those views.
   */
  @Override public void reset(T target) {
    target.txt_title = null;
    target.diet_keyboard = null;
    target.dietTabLayout = null;
    target.dateTabLayout = null;
  }
}
