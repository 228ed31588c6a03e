/*
 * Binds a ManualStepDialogFragment to a keypad layout. The ten digit buttons, the back button,
 * cancel and confirm all send their clicks to a single onViewClicked method, which has to tell the
 * thirteen sources apart from the clicked view. Only cancel, confirm, the top container and the
 * step text become fields on the fragment. Every clickable view is kept here so that unbind can
 * clear its listener.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.core.R;

public class ManualStepDialogFragment_ViewBinding implements Unbinder {
    private ManualStepDialogFragment target;
    /**
     * Each of these view fields exists only so that unbind can remove the listener set on that
     * view.
     */
    private View tvCancelView;
    private View tvConfirmView;
    private View btn1View;
    private View btn2View;
    private View btn3View;
    private View btn4View;
    private View btn5View;
    private View btn6View;
    private View btn7View;
    private View btn8View;
    private View btn9View;
    private View btn0View;
    private View btnBackView;

    @UiThread
    public ManualStepDialogFragment_ViewBinding(final ManualStepDialogFragment target, View source) {
        this.target = target;
        // Ids come from three R classes: the bare R is com.veldatia.core.R, and the others are
        // spelled out.
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This id and cast use the third R class, not com.veldatia.core.R or com.veldatia.one.R.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, com.veldatia.boohee_shop.R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        this.tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout id (rl_top_root) differs from the field name, and an error message shows the
        // field name given in the description.
        target.rlTop = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.rl_top_root, "field 'rlTop'", RelativeLayout.class);
        target.tvStep = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_step, "field 'tvStep'", TextView.class);
        // The digit buttons get no field on the fragment, only a listener, so onViewClicked sees
        // them only through the view it is passed.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn1, "method 'onViewClicked'");
        this.btn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn2, "method 'onViewClicked'");
        this.btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn3, "method 'onViewClicked'");
        this.btn3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn4, "method 'onViewClicked'");
        this.btn4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn5, "method 'onViewClicked'");
        this.btn5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn6, "method 'onViewClicked'");
        this.btn6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn7, "method 'onViewClicked'");
        this.btn7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn8, "method 'onViewClicked'");
        this.btn8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn9, "method 'onViewClicked'");
        this.btn9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn0, "method 'onViewClicked'");
        this.btn0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button shares the same handler as the digits and the cancel and confirm views.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_back, "method 'onViewClicked'");
        this.btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A subclass that overrides this must call super so that these listeners are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        ManualStepDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the other fields makes any second call stop at the check above.
        this.target = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.rlTop = null;
        target.tvStep = null;
        // Thirteen listeners are cleared, matching the thirteen views given one in the
        // constructor.
        this.tvCancelView.setOnClickListener(null);
        this.tvCancelView = null;
        this.tvConfirmView.setOnClickListener(null);
        this.tvConfirmView = null;
        this.btn1View.setOnClickListener(null);
        this.btn1View = null;
        this.btn2View.setOnClickListener(null);
        this.btn2View = null;
        this.btn3View.setOnClickListener(null);
        this.btn3View = null;
        this.btn4View.setOnClickListener(null);
        this.btn4View = null;
        this.btn5View.setOnClickListener(null);
        this.btn5View = null;
        this.btn6View.setOnClickListener(null);
        this.btn6View = null;
        this.btn7View.setOnClickListener(null);
        this.btn7View = null;
        this.btn8View.setOnClickListener(null);
        this.btn8View = null;
        this.btn9View.setOnClickListener(null);
        this.btn9View = null;
        this.btn0View.setOnClickListener(null);
        this.btn0View = null;
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
    }
}
