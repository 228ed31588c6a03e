/*
 * Binds the SelectClingBandFragment layout. inject stores the device list view in rvClingBand and
 * sends clicks on tv_ok to target.onClick, through a listener that ignores rapid repeat taps.
 * reset clears only rvClingBand, since the button is never kept in a field.
 */
package com.veldatia.one.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

public class SelectClingBandFragment$$ViewInjector<T extends SelectClingBandFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_cling_band, "field 'rvClingBand'");
    target.rvClingBand = finder.castView(view, R.id.rv_cling_band, "field 'rvClingBand'");
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.rvClingBand = null;
  }
}
