/*
 * Binds the activity's annotated view fields and click handler at runtime. inject finds each
 * required view by id in the source, casts it into the matching field of the target, and routes
 * clicks on both send buttons to target.onClick. reset clears the same four fields, so the views
 * are no longer held after unbinding.
 */
package com.veldatia.one.onekey;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OneKeyContactActivity$$ViewInjector<T extends com.veldatia.one.onekey.OneKeyContactActivity>
        implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the quoted text names the
        // field and method in that error.
        view = finder.findRequiredView(source, R.id.listview, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.listview, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.btn_send_photo,
                "field 'btnSendPhoto' and method 'onClick'");
        target.btnSendPhoto = finder.castView(view, R.id.btn_send_photo, "field 'btnSendPhoto'");
        // The debouncing wrapper drops a repeat click that arrives before the previous one is
        // handled, so one tap sends once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.refreshLayout = null;
        target.btnSendPhoto = null;
        target.etContent = null;
        target.btnSend = null;
    }
}
