package com.veldatia.one.app.account.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.BooheeListView;

public class CollectionActivity_ViewBinding implements Unbinder {
    private CollectionActivity target;
    private View llAddCustomView;
    private View btDeleteView;
    private View tvAllView;

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
        this.target = target;

        target.blvContent = Utils.findRequiredViewAsType(source, R.id.blv_content, "field 'blvContent'", BooheeListView.class);
        target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");
        View view;
        view = Utils.findRequiredView(source, R.id.ll_add_custom, "field 'll_add_custom' and method 'onClick'");
        target.ll_add_custom = Utils.castView(view, R.id.ll_add_custom, "field 'll_add_custom'", LinearLayout.class);
        llAddCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete, "method 'onClick'");
        btDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
        tvAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CollectionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.blvContent = null;
        target.viewOperate = null;
        target.ll_add_custom = null;

        llAddCustomView.setOnClickListener(null);
        llAddCustomView = null;
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;
        tvAllView.setOnClickListener(null);
        tvAllView = null;
    }
}
