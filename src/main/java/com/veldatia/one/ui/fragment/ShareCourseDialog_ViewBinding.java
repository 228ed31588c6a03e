/*
 * Wires ShareCourseDialog to its layout. The two panel containers go into the dialog's fields, and
 * six clickable views (four share targets, cancel and bind phone) all call the same
 * onViewClicked(View), which tells them apart by id. Each clickable view is also kept in a private
 * field so unbind can detach its listener. unbind clears everything and throws if the binding was
 * already released.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ShareCourseDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind; serves as the released flag.
     */
    private ShareCourseDialog target;

    /**
     * One field per clickable view; the dialog holds no reference to these, so only this binding
     * can later remove their listeners.
     */
    private View viewShareMoment;

    private View viewShareWeichar;

    private View viewShareWeibo;

    private View viewShareQq;

    private View viewBtCancel;

    private View viewBindPhone;

    @UiThread
    public ShareCourseDialog_ViewBinding(final ShareCourseDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups: a missing or wrongly typed view fails here, with the quoted field name
        // in the message.
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
        // The local view is reused for each button, but every listener acts on its own click
        // argument v, so the reuse does not mix them up.
        view = Utils.findRequiredView(source, R.id.share_moment, "method 'onViewClicked'");
        viewShareMoment = view;
        // Debouncing ignores a second click until the first is handled, so a double tap cannot
        // share twice or open BindPhoneActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weichar, "method 'onViewClicked'");
        viewShareWeichar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onViewClicked'");
        viewShareWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
        viewShareQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        viewBtCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bind_phone, "method 'onViewClicked'");
        viewBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareCourseDialog target = this.target;
        // Fails fast on a second unbind instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llShare = null;
        target.llBind = null;

        // Listeners are removed before the fields are nulled, which releases the anonymous
        // classes' hold on the dialog.
        viewShareMoment.setOnClickListener(null);
        viewShareMoment = null;
        viewShareWeichar.setOnClickListener(null);
        viewShareWeichar = null;
        viewShareWeibo.setOnClickListener(null);
        viewShareWeibo = null;
        viewShareQq.setOnClickListener(null);
        viewShareQq = null;
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewBindPhone.setOnClickListener(null);
        viewBindPhone = null;
    }
}
