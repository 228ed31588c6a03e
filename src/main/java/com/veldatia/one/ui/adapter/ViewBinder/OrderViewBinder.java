/*
 * Binds Order items in a multi-type RecyclerView list to the uchoice_order_list_item row, choosing
 * a path from the order's type string. Goods orders go through setUchoiceOrderView, which shows up
 * to three thumbnails, a single-item or multi-item title, quantity, unit price and carriage.
 * Recipe, nice and collection orders go through setRecipeOrderView, which shows one combo
 * thumbnail and a service status. Both paths attach a pay button that casts the host activity to
 * OrderListActivity, so the Activity passed in must be one whenever an unpaid order is shown. Rows
 * are recycled, so each path resets the shared views it uses for the previous order.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.belnofen.common_library.model.shop.Goods;
import com.veldatia.one.model.NiceOrder;
import com.belnofen.common_library.model.account.Order;
import com.belnofen.common_library.model.account.RecipeOrder;
import com.belnofen.common_library.model.other.UchoiceOrder;
import com.veldatia.one.shop.NewOrderDetailActivity;
import com.veldatia.one.app.order.ui.activity.OrderDetailsActivity;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.utils.ShopUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class OrderViewBinder extends ItemViewBinder<Order, OrderViewBinder.OrderViewHolder> {

    /**
     * Host used for resources, detail navigation and the pay callback. One instance is shared by
     * every row this binder handles.
     */
    private Activity mActivity;
    /**
     * Item count of the goods order bound most recently. It is overwritten on each goods bind, so
     * it only holds for the row currently being bound.
     */
    private int itemSize;

    public OrderViewBinder(Activity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    protected OrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
        View view = inflater.inflate(R.layout.uchoice_order_list_item, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final OrderViewHolder holder, @NonNull final Order item) {
        // The constant-first equals keeps a null type from throwing here. Each cast relies on the
        // item being the subclass its type string names. NiceOrder and CollectionOrder both take
        // the recipe path, because a NiceOrder is accepted where a RecipeOrder is expected.
        if ("GoodsOrder".equals(item.type)) {
            UchoiceOrder orderUchoice = (UchoiceOrder) item;
            setUchoiceOrderView(orderUchoice, holder);
        } else if ("RecipeOrder".equals(item.type)) {
            RecipeOrder orderRecipe = (RecipeOrder) item;
            setRecipeOrderView(orderRecipe, holder);
        } else if ("NiceOrder".equals(item.type)) {
            NiceOrder niceOrder = (NiceOrder) item;
            setRecipeOrderView(niceOrder, holder);
        } else if ("CollectionOrder".equals(item.type)) {
            NiceOrder niceOrder = (NiceOrder) item;
            setRecipeOrderView(niceOrder, holder);
        }
        // A new listener replaces the old one on every bind, so a recycled row opens the order it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only goods orders that are neither canceled nor expired open a detail screen;
                // other clicks are only tracked. item.type must be non-null here.
                boolean isGoodsOrder = !"canceled".equals(item.state) && !"expired".equals(item.state) && item
                        .type.equals("GoodsOrder");
                if (isGoodsOrder) {
                    // item.old selects the older detail screen, which receives the id as the
                    // order_id extra; other orders use the newer screen's start helper.
                    if (item.old) {
                        Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                        intent.putExtra("order_id", item.id);
                        mActivity.startActivity(intent);
                    } else {
                        NewOrderDetailActivity.start(mActivity, item.id);
                    }
                }
                // Tracking runs for every click, whether or not a screen was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Fills a goods order row with header text, state color and text, thumbnails, title, pay bar,
     * per-item quantity and price, and carriage.
     */
    private void setUchoiceOrderView(final UchoiceOrder orderUchoice, final OrderViewHolder holder) {
        holder.orderNum.setText("订单号: " + orderUchoice.order_no);
        holder.createdAtValue.setText(DateHelper.timezoneFormat(orderUchoice.created_at, "yyyy-MM-dd  HH:mm:ss"));
        // The currency string resource is prefixed to price, which is printed just as
        // String.valueOf renders it.
        holder.priceAllValue.setText(holder.itemView.getResources().getString(R.string.yang) +
                String.valueOf(orderUchoice.price));
        // A String switch throws NullPointerException when state is null. initial and sent each
        // get their own color resource, and every other state gets a third.
        switch (orderUchoice.state) {
            case "initial":
                holder.orderStateValue.setTextColor(mActivity.getResources().getColor(R.color.common_color_FF6C65));
                break;
            case "sent":
                holder.orderStateValue.setTextColor(mActivity.getResources().getColor(R.color.common_color_00CDA2));
                break;
            default:
                holder.orderStateValue.setTextColor(mActivity.getResources().getColor(R.color.common_color_A8ACBC));
                break;
        }

        holder.orderStateValue.setText(orderUchoice.state_text);

        // Removes thumbnails left by the previous order shown in this recycled row before new ones
        // are added.
        holder.imageList.removeAllViews();
        itemSize = orderUchoice.order_items.size();
        // With no items, the title, pay bar, quantity, price and carriage are cleared and the
        // method returns.
        if (itemSize == 0) {
            holder.title.setText("");
            holder.bottomBar.setVisibility(View.GONE);
            holder.tvDescription.setVisibility(View.GONE);
            holder.tv_base_price.setVisibility(View.GONE);
            holder.tvCarriage.setText("");
            return;
        }
        // An ImageView is created and its load started for every item, but only indices 0 to 2 are
        // added to the row; for example, five items start five loads and show three images.
        for (int i = 0; i < itemSize; i++) {
            ImageView img = generateImageView(holder.itemView.getContext());
            ImageLoaderProxy.loadRoundedCorners(img.getContext(), orderUchoice.order_items.get(i).goods.thumb_photo_url, 6, img);
            if (i < 3) {
                holder.imageList.addView(img);
            }
        }
        // A single item shows its own title on two lines ending in an ellipsis. Several items show
        // a grey one-line placeholder instead.
        if (itemSize == 1) {

            // SpecGoods titles are shown as they are; other goods types append the chosen specs as
            // formatted by ShopUtils.
            if (TextUtils.equals(Goods.goods_type.SpecGoods.name(), orderUchoice.order_items.get(0).goods.type)) {
                holder.title.setText(orderUchoice.order_items.get(0).goods.title);

            } else {
                holder.title.setText(orderUchoice.order_items.get(0).goods.title + ShopUtils.getFormatInfo(orderUchoice
                        .order_items.get(0).goods.chosen_specs));
            }
            holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.main_font_color));
            holder.title.setLines(2);
            holder.title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        } else {
            holder.title.setText(". . .");
            holder.title.setLines(1);
            holder.title.setTextColor(Color.GRAY);
        }
        // Only initial orders show the pay bar. Its listener passes id, success URL and type to
        // OrderListActivity.gotoPay and then logs a payment-click event.
        if (orderUchoice.state.equals("initial")) {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.payBtn.setVisibility(View.VISIBLE);
            holder.payBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((OrderListActivity) mActivity)
                            .gotoPay(orderUchoice.id, orderUchoice.suc_url, orderUchoice.type);
                    MobclickAgent.onEvent(holder.itemView.getContext(), "shop_clickPayment");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.payBtn.setText(holder.itemView.getContext().getResources().getString(R.string.go_pay));
        } else {
            holder.bottomBar.setVisibility(View.GONE);
        }
        // Quantity and unit price are shown only for single-item orders; for example, a quantity
        // of 2 renders as ×2 next to the currency-prefixed base_price.
        if (orderUchoice.order_items.size() == 1) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tv_base_price.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(String.format("×%d", orderUchoice.order_items.get(0).quantity));
            holder.tv_base_price.setText(
                    String.format("%s%s", holder.itemView.getResources().getString(R.string.yang),
                            orderUchoice.order_items.get(0).base_price));
        } else {
            holder.tvDescription.setVisibility(View.GONE);
            holder.tv_base_price.setVisibility(View.GONE);
        }

        // Trailing zeros are dropped, so a carriage of 12.0 shows as 12 and 12.5 as 12.5.
        holder.tvCarriage.setText(String.format("(包含邮费 %s 元)",
                new DecimalFormat("0.##").format(orderUchoice.carriage)));
    }

    /**
     * Fills a recipe, nice or collection order row from its combo: title, state color and text,
     * price, a single thumbnail, and either a pay bar or a service status.
     */
    private void setRecipeOrderView(final RecipeOrder orderRecipe,
            final OrderViewHolder holder) {
        // NiceOrder instances append the combo length in months, so a combo titled X with month 3
        // reads "X 3个月".
        if (orderRecipe instanceof NiceOrder) {
            holder.title.setText(String.format("%s %d个月", orderRecipe.combo.title, orderRecipe.combo.month));
        } else {
            holder.title.setText(orderRecipe.combo.title);
        }
        if (orderRecipe.isNeedPay()) {
            holder.orderStateValue.setTextColor(mActivity.getResources().getColor(R.color.common_color_FF6C65));
        } else {
            holder.orderStateValue.setTextColor(mActivity.getResources().getColor(R.color.common_color_A8ACBC));
        }
        holder.priceAllValue
                .setText(holder.itemView.getContext().getResources().getString(R.string.yang) +
                        orderRecipe.price);
        holder.orderNum.setText("订单号: " + orderRecipe.order_no);
        // Fields used only by goods orders are blanked or hidden, so a row recycled from a goods
        // order shows no leftover date, quantity, unit price or carriage.
        holder.createdAtValue.setText("");
        holder.tvDescription.setVisibility(View.GONE);
        holder.tv_base_price.setVisibility(View.GONE);
        holder.tvCarriage.setText("");
        holder.imageList.removeAllViews();
        ImageView img = generateImageView(holder.itemView.getContext());
        // Without a thumbnail URL, a local drawable is set as background, chosen by the type
        // string. A CollectionOrder, though bound as a NiceOrder object, therefore gets the recipe
        // drawable.
        if (TextUtils.isEmpty(orderRecipe.combo.thumb_photo_url)) {
            if ("NiceOrder".equals(orderRecipe.type)) {
                img.setBackgroundResource(R.drawable.ic_nice);
            } else {
                img.setBackgroundResource(R.drawable.recipe_thumb);
            }
        } else {
            ImageLoaderProxy
                    .loadRoundedCorners(img.getContext(), orderRecipe.combo
                            .thumb_photo_url, 6, img);
        }
        holder.imageList.addView(img);
        holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.main_font_color));
        // Set before the branch below, which may replace it with a service status.
        holder.orderStateValue.setText(orderRecipe.state_text);
        // isNeedPay drives both the state color chosen above and this pay bar. The listener calls
        // gotoPay like the goods path but logs no extra event.
        if (orderRecipe.isNeedPay()) {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.payBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((OrderListActivity) mActivity)
                            .gotoPay(orderRecipe.id, orderRecipe.suc_url, orderRecipe.type);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.bottomBar.setVisibility(View.GONE);
            // The service status replaces state_text only when the contract and its end date are
            // present. The prefix is out-of-service or in-service depending on
            // RecipeOrder.isExpired, followed by the order's period text.
            if (orderRecipe.contract != null && orderRecipe.contract.end_at != null) {
                if (RecipeOrder.isExpired(orderRecipe.contract.end_at)) {
                    holder.orderStateValue
                            .setText(holder.itemView.getContext().getResources().getString(R.string.out_of_service) +
                                    orderRecipe.period());
                } else {
                    holder.orderStateValue
                            .setText(holder.itemView.getContext().getResources().getString(R.string.in_service) +
                                    orderRecipe.period());
                }
            }
        }
    }


    /**
     * Each thumbnail is a 70dp square, converted to pixels by ViewUtils and centered vertically in
     * the horizontal image list.
     */
    private ImageView generateImageView(Context context) {
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewUtils
                .dip2px(context, 70), ViewUtils.dip2px(context, 70));
        imgParams.gravity = Gravity.CENTER_VERTICAL;
        img.setLayoutParams(imgParams);
        return img;
    }

    /**
     * ButterKnife fills these fields from the row layout when the holder is constructed, so each
     * id must exist in uchoice_order_list_item.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_num)
        TextView orderNum;
        @BindView(R.id.order_num_value)
        TextView orderNumValue;
        @BindView(R.id.order_state_value)
        TextView orderStateValue;
        @BindView(R.id.order_infos)
        RelativeLayout orderInfos;
        @BindView(R.id.created_at_value)
        TextView createdAtValue;
        @BindView(R.id.order_time)
        RelativeLayout orderTime;
        @BindView(R.id.image_list)
        LinearLayout imageList;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.price_all)
        TextView priceAll;
        @BindView(R.id.price_all_value)
        TextView priceAllValue;
        @BindView(R.id.tv_carriage)
        TextView tvCarriage;
        @BindView(R.id.pay_btn)
        TextView payBtn;
        @BindView(R.id.bottom_bar)
        RelativeLayout bottomBar;
        @BindView(R.id.tv_base_price)
        TextView tv_base_price;

        public OrderViewHolder(View view) {
            super(view);
            // Must run before onBindViewHolder reads any of the fields above.
            ButterKnife.bind(this, view);
        }
    }
}
