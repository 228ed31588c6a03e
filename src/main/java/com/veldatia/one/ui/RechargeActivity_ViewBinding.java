/*
 * Finds the recharge screen's views under a root view, stores them in the fields of a
 * RechargeActivity, and sends clicks on four of those views to the activity's single onClick
 * method. Each required lookup throws if the id is missing or the view has the wrong type, and the
 * description string names the field in that error. Views that get listeners are also kept in this
 * binding's own fields so that unbind can detach them. unbind must run at most once per
 * construction, because a second call throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.AnimCheckBox;

public class RechargeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null value means the bindings have
     * already been released.
     */
    private RechargeActivity target;
    /**
     * The four view fields exist only so that unbind can remove the click listeners that the
     * constructor attached.
     */
    private View llWechatView;
    private View ivPhoneContactView;
    private View clickableView;
    private View btnGoPayView;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup assigns straight into the activity's field, so these fields must be visible
        // from this package.
        target.etPhoneNumberEdit = Utils.findRequiredViewAsType(source,
                R.id.et_phone_number_edit, "field 'etPhoneNumberEdit'", EditText.class);
        target.tvPhoneNumberInfo = Utils.findRequiredViewAsType(source,
                R.id.tv_phone_number_info, "field 'tvPhoneNumberInfo'", TextView.class);
        target.gvRechargeGridview = Utils.findRequiredViewAsType(source,
                R.id.gv_recharge_gridview, "field 'gvRechargeGridview'", GridView.class);
        target.llRechargeSkus = Utils.findRequiredViewAsType(source,
                R.id.ll_recharge_skus, "field 'llRechargeSkus'", LinearLayout.class);
        target.ivWarning = Utils.findRequiredViewAsType(source,
                R.id.iv_warning, "field 'ivWarning'", ImageView.class);
        target.tvDiamondCount = Utils.findRequiredViewAsType(source,
                R.id.tv_diamond_count, "field 'tvDiamondCount'", TextView.class);
        target.tvExchangeDeduction = Utils.findRequiredViewAsType(source,
                R.id.tv_exchange_deduction, "field 'tvExchangeDeduction'", TextView.class);
        target.checkBoxExchange = Utils.findRequiredViewAsType(source,
                R.id.check_box_exchange, "field 'checkBoxExchange'", AnimCheckBox.class);
        target.tvExchangePersonalQuota = Utils.findRequiredViewAsType(source,
                R.id.tv_exchange_personal_quota, "field 'tvExchangePersonalQuota'", TextView.class);
        target.llDiamondExchangeInfo = Utils.findRequiredViewAsType(source,
                R.id.ll_diamond_exchange_info, "field 'llDiamondExchangeInfo'", LinearLayout.class);
        target.tbAlipay = Utils.findRequiredViewAsType(source,
                R.id.tb_alipay, "field 'tbAlipay'", ToggleButton.class);
        target.tbWechat = Utils.findRequiredViewAsType(source,
                R.id.tb_wechat, "field 'tbWechat'", ToggleButton.class);
        // ll_wechat is both a field and a click target, so it is found once as a plain View, then
        // cast for the field, and the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onClick'");
        target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        llWechatView = view;
        // The debouncing listener suppresses rapid repeated clicks before it forwards them to
        // doClick, which passes the clicked view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llPayType = Utils.findRequiredViewAsType(source,
                R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
        target.tvPayAllValue = Utils.findRequiredViewAsType(source,
                R.id.tv_pay_all_value, "field 'tvPayAllValue'", TextView.class);
        // iv_phone_contact, ll_alipay and btn_go_pay have no activity field and only get a
        // listener. All four click targets call the same onClick, so the activity must tell them
        // apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.iv_phone_contact, "method 'onClick'");
        ivPhoneContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onClick'");
        // Despite its name, clickableView holds the ll_alipay view.
        clickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_pay, "method 'onClick'");
        btnGoPayView = view;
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
        // Copies the target to a local variable first, so the field can be cleared before the
        // remaining lines use it.
        RechargeActivity target = this.target;
        // Guards against a second unbind, since the view fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views, so the activity stops holding the view
        // tree after it is unbound.
        target.etPhoneNumberEdit = null;
        target.tvPhoneNumberInfo = null;
        target.gvRechargeGridview = null;
        target.llRechargeSkus = null;
        target.ivWarning = null;
        target.tvDiamondCount = null;
        target.tvExchangeDeduction = null;
        target.checkBoxExchange = null;
        target.tvExchangePersonalQuota = null;
        target.llDiamondExchangeInfo = null;
        target.tbAlipay = null;
        target.tbWechat = null;
        target.llWechat = null;
        target.llPayType = null;
        target.tvPayAllValue = null;

        // Each anonymous listener captures the activity, so it is removed before the view
        // reference is dropped.
        llWechatView.setOnClickListener(null);
        llWechatView = null;
        ivPhoneContactView.setOnClickListener(null);
        ivPhoneContactView = null;
        clickableView.setOnClickListener(null);
        clickableView = null;
        btnGoPayView.setOnClickListener(null);
        btnGoPayView = null;
    }
}
