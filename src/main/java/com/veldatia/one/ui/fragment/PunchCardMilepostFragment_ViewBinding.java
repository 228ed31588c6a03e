/*
 * Binds PunchCardMilepostFragment's panel, close icon, share row, day label and background image,
 * and sends taps on the close icon and six more image views to one onClick in the fragment. Ids
 * come from three R classes: the imported app R, boohee_shop for the close icon and tools_library
 * for the background. Only the close icon is both a field and a click source. The other six
 * clickable views live only in this binding, which keeps them so unbind can detach each listener.
 * unbind clears the five fields and then the seven listeners, and throws if run again.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class PunchCardMilepostFragment_ViewBinding implements Unbinder {
    private PunchCardMilepostFragment target;
    /**
     * Seven click source views, one per listener, kept only for unbind.
     */
    private View view7f1103ef;
    private View view7f110042;
    private View view7f110062;
    private View view7f110060;
    private View view7f11006e;
    private View view7f110059;
    private View view7f1102ca;

    @UiThread
    public PunchCardMilepostFragment_ViewBinding(final PunchCardMilepostFragment target, View
            source) {
        this.target = target;
        target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
        View view;
        // The close icon is found once and cast to ImageView for the field, so the same view
        // serves as both binding and click source.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, com.veldatia.boohee_shop.R.id.iv_close, "field 'ivClose'", ImageView.class);
        view7f1103ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        // ivBg's id comes from tools_library; the view must be an ImageView, or the lookup throws.
        target.ivBg = Utils.findRequiredViewAsType(source, com.veldatia.tools_library.R.id.iv_bg, "field 'ivBg'",
                ImageView.class);
        // From here on, each clickable view reuses the local, is stored in its own field and gets
        // a separate debouncing listener that calls the shared onClick with the tapped view.
        view = Utils.findRequiredView(source, R.id.iv_moment, "method 'onClick'");
        view7f110042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
        view7f110062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
        view7f110060 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'onClick'");
        view7f11006e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_boohee, "method 'onClick'");
        view7f110059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
        view7f1102ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PunchCardMilepostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is captured locally before this.target is nulled, so the fields can still be
        // cleared while a second unbind throws.
        this.target = null;
        target.rlPanel = null;
        target.ivClose = null;
        target.llShare = null;
        target.tvDay = null;
        target.ivBg = null;

        // Each listener is removed before its field is nulled. If a field were nulled without this
        // step, the view would keep a listener that still calls into the fragment.
        view7f1103ef.setOnClickListener(null);
        view7f1103ef = null;

        view7f110042.setOnClickListener(null);
        view7f110042 = null;

        view7f110062.setOnClickListener(null);
        view7f110062 = null;

        view7f110060.setOnClickListener(null);
        view7f110060 = null;

        view7f11006e.setOnClickListener(null);
        view7f11006e = null;

        view7f110059.setOnClickListener(null);
        view7f110059 = null;

        view7f1102ca.setOnClickListener(null);
        view7f1102ca = null;
    }
}
