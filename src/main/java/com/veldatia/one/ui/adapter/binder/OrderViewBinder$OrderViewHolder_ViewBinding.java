/*
 * Wires each view field of an order row holder to its view in the inflated row layout, and later
 * releases those references. The constructor looks up every id in the given source view with
 * Utils.findRequiredViewAsType, which throws with the quoted field text in its message if a view
 * is absent or of another type. unbind nulls the same fields and forgets the target. A binding is
 * built once per holder and can be unbound only once.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class OrderViewBinder$OrderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills; set to null by unbind so a second call can be
     * detected.
     */
    private OrderViewBinder.OrderViewHolder target;

    @UiThread
    public OrderViewBinder$OrderViewHolder_ViewBinding(OrderViewBinder.OrderViewHolder target, View source) {
        // Kept before the lookups so unbind can later reach the same holder.
        this.target = target;

        // The quoted string only names the field in the error raised when the id is missing or the
        // view has a different class; the lookup itself uses the id and the class.
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
        target.orderNumValue = Utils.findRequiredViewAsType(source, R.id.order_num_value, "field 'orderNumValue'", TextView.class);
        target.orderStateValue = Utils.findRequiredViewAsType(source, R.id.order_state_value, "field 'orderStateValue'", TextView.class);
        target.orderInfos = Utils.findRequiredViewAsType(source, R.id.order_infos, "field 'orderInfos'", RelativeLayout.class);
        target.createdAtValue = Utils.findRequiredViewAsType(source, R.id.created_at_value, "field 'createdAtValue'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", RelativeLayout.class);
        target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.priceAll = Utils.findRequiredViewAsType(source, R.id.price_all, "field 'priceAll'", TextView.class);
        target.priceAllValue = Utils.findRequiredViewAsType(source, R.id.price_all_value, "field 'priceAllValue'", TextView.class);
        target.tvCarriage = Utils.findRequiredViewAsType(source, R.id.tv_carriage, "field 'tvCarriage'", TextView.class);
        target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", TextView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
        target.tv_base_price = Utils.findRequiredViewAsType(source, R.id.tv_base_price, "field 'tv_base_price'", TextView.class);
        target.mImgDeleteOrder = Utils.findRequiredViewAsType(source, R.id.img_delete_order, "field 'mImgDeleteOrder'", ImageView.class);
        target.mRvImgList = Utils.findRequiredViewAsType(source, R.id.rv_img_list, "field 'mRvImgList'", RecyclerView.class);
        target.mRlImgList = Utils.findRequiredViewAsType(source, R.id.rl_img_list, "field 'mRlImgList'", RelativeLayout.class);
        target.mFlList = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'mFlList'", FrameLayout.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_img_content, "field 'mFlContent'", FrameLayout.class);
        target.mLlCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'mLlCountDown'", LinearLayout.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderViewBinder.OrderViewHolder target = this.target;
        // A second unbind finds target already null and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds the holder even while its fields are being
        // reset.
        this.target = null;

        // Each field set in the constructor is nulled here so the holder stops referencing the
        // row's views; adding a field means adding it in both places.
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
        target.mImgDeleteOrder = null;
        target.mRvImgList = null;
        target.mRlImgList = null;
        target.mFlList = null;
        target.mFlContent = null;
        target.mLlCountDown = null;
        target.mTvCountDown = null;
    }
}
