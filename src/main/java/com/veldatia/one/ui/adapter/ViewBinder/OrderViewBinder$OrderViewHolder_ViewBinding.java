/*
 * Fills each view field of an OrderViewHolder by looking up its resource id in the row view, and
 * releases those fields again in unbind. The held target is the only state. The constructor must
 * run with the row view before OrderViewBinder reads any field. unbind can succeed only once,
 * because clearing the target makes any later call throw. Utils.findRequiredViewAsType raises an
 * error naming the field from its description string when an id is absent or the view has another
 * type.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class OrderViewBinder$OrderViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is non-null from construction until unbind, and null afterwards
     * marks the bindings as cleared.
     */
    private OrderViewBinder.OrderViewHolder target;

    /**
     * Runs on the UI thread with source as the row root. Every lookup is required, so a layout
     * lacking one of these ids fails here instead of leaving a null field for the binder to hit
     * later.
     */
    @UiThread
    public OrderViewBinder$OrderViewHolder_ViewBinding(OrderViewBinder.OrderViewHolder target, View source) {
        this.target = target;

        target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
        target.orderNumValue = Utils.findRequiredViewAsType(source, R.id.order_num_value, "field 'orderNumValue'",
                TextView.class);
        target.orderStateValue = Utils.findRequiredViewAsType(source, R.id.order_state_value, "field 'orderStateValue'",
                TextView.class);
        target.orderInfos = Utils.findRequiredViewAsType(source, R.id.order_infos, "field 'orderInfos'", RelativeLayout
                .class);
        target.createdAtValue = Utils.findRequiredViewAsType(source, R.id.created_at_value, "field 'createdAtValue'",
                TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", RelativeLayout
                .class);
        target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", LinearLayout
                .class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'",
                TextView.class);
        target.priceAll = Utils.findRequiredViewAsType(source, R.id.price_all, "field 'priceAll'", TextView.class);
        target.priceAllValue = Utils.findRequiredViewAsType(source, R.id.price_all_value, "field 'priceAllValue'",
                TextView.class);
        target.tvCarriage = Utils.findRequiredViewAsType(source, R.id.tv_carriage, "field 'tvCarriage'", TextView.class);
        target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", TextView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout
                .class);
        target.tv_base_price = Utils.findRequiredViewAsType(source, R.id.tv_base_price, "field 'tv_base_price'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderViewBinder.OrderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before nulling the fields is what makes a second unbind stop at
        // the check above.
        this.target = null;

        // Every view field is set back to null so the holder no longer references the row's views.
        target.orderNum = null;
        target.orderNumValue = null;
        target.orderStateValue = null;
        target.orderInfos = null;
        target.createdAtValue = null;
        target.orderTime = null;
        target.imageList = null;
        target.title = null;
        target.tvDescription = null;
        target.priceAll = null;
        target.priceAllValue = null;
        target.tvCarriage = null;
        target.payBtn = null;
        target.bottomBar = null;
        target.tv_base_price = null;
    }
}
