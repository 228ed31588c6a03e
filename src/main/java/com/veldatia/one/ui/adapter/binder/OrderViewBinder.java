/*
 * Renders one order row in a multitype list and handles its taps. onBindViewHolder first runs
 * setCommonView for the payment countdown, then picks a filler by the item's type string. Goods
 * orders get the order number, time, price, state colour, an item list and carriage. RecipeOrder,
 * NiceOrder, CollectionOrder and SubscribeOrder rows get a single thumbnail, a title and a service
 * state. The delete icon opens a confirm dialog whose positive button calls deleteOrder, which
 * drops the item from the adapter's list on success. Taps on the row or on its list frame go to
 * clickEvent, and pay buttons cast the hosting activity to OrderListActivity.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.order.model.OrderDeleteResp;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.order.ui.activity.NewOrderDetailActivity;
import com.veldatia.one.app.order.ui.activity.OrderDetailsActivity;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.datalayer.OneRepository;
import com.veldatia.one.event.OrderListRequestEvent;
import com.veldatia.one.shop.adapter.ShopOrderItemAdapter;
import com.veldatia.one.model.NiceOrder;
import com.belnofen.common_library.model.account.Order;
import com.belnofen.common_library.model.account.RecipeOrder;
import com.belnofen.common_library.model.other.UchoiceOrder;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;

public class OrderViewBinder extends ItemViewBinder<Order, OrderViewBinder.OrderViewHolder> {

    /**
     * Used to start detail screens, read colours and, in the pay listeners, be cast to
     * OrderListActivity, so a binder whose rows can show a pay button must be built with that
     * activity.
     */
    private Activity mActivity;

    public OrderViewBinder(Activity activity) {
        mActivity = activity;
    }

    @Override
    @NonNull
    protected OrderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.uchoice_order_list_item, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull OrderViewHolder holder, @NonNull Order item) {
        // Runs for every order type and before the type-specific filler; it returns early on a
        // null item.
        setCommonView(holder, item);
        // Types are matched by exact string; an unknown type gets only the countdown, delete icon
        // and click handling. A CollectionOrder or SubscribeOrder item must be a NiceOrder
        // instance, or the cast throws ClassCastException.
        if ("GoodsOrder".equals(item.type)) {
            this.setUchoiceOrderView((UchoiceOrder) item, holder);
        } else if ("RecipeOrder".equals(item.type)) {
            this.setRecipeOrderView((RecipeOrder) item, holder);
        } else if ("NiceOrder".equals(item.type)) {
            this.setRecipeOrderView((NiceOrder) item, holder);
        } else if ("CollectionOrder".equals(item.type)) {
            this.setRecipeOrderView((NiceOrder) item, holder);
        } else if ("SubscribeOrder".equals(item.type)) {
            this.setRecipeOrderView((NiceOrder) item, holder);
        }
        // Visibility is set in both branches because holders are reused and would otherwise keep
        // the previous row's state.
        if (item.state != null && item.can_be_hide) {
            holder.mImgDeleteOrder.setVisibility(View.VISIBLE);
        } else {
            holder.mImgDeleteOrder.setVisibility(View.GONE);
        }
        // Replaced on every bind so the dialog acts on the item and holder of the current row, not
        // of a row this holder showed before.
        VIewExKt.setOnAvoidMultipleClickListener(holder.mImgDeleteOrder, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("确定要删除该笔订单？")
                        .setNegativeButton("取消", (dialog, which) -> {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .setPositiveButton("确定", (dialog, which) -> {
                            if (item != null) {
                                deleteOrder(item, holder);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }).create().show();
            }
        });
        // The whole row and the item-list frame both lead to clickEvent with the same item.
        holder.itemView.setOnClickListener(v -> {
            clickEvent(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.mFlList.setOnClickListener(v -> {
            clickEvent(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Shows a countdown only for an "initial" order whose expired_at parses to a time still in the
     * future.
     */
    private void setCommonView(OrderViewHolder holder, Order item) {
        if (item == null) {
            return;
        }
        // Hidden first so a reused holder does not keep a countdown from an earlier row.
        holder.mLlCountDown.setVisibility(View.GONE);
        if ("initial".equals(item.state) && !TextUtils.isEmpty(item.expired_at)) {
            // The pattern carries no zone, so the text is read in whatever zone DateHelper
            // applies; a null result leaves the countdown hidden.
            Date endDate =
                    DateHelper.parseFromString(item.expired_at, "yyyy-MM-dd'T'HH:mm:ss");
            if (endDate != null) {
                // Milliseconds left, e.g. 90,000 when expiry is a minute and a half away; zero or
                // less means already expired.
                long countDown = endDate.getTime() - System.currentTimeMillis();
                if (countDown > 0) {
                    holder.mLlCountDown.setVisibility(View.VISIBLE);
                    // One minute is added before formatting, so 90,000 ms left is passed as
                    // 150,000.
                    String countDownText = DateHelper.generateTime(countDown + 60 * 1000);
                    if (countDownText != null) {
                        holder.mTvCountDown.setText(countDownText);
                    }

                } else {
                    // An expired initial order posts an OrderListRequestEvent on the default
                    // EventBus so a subscriber can reload the list; this is posted on each bind of
                    // such a row.
                    EventBus.getDefault().post(new OrderListRequestEvent());
                }
            }
        }
    }

    /**
     * A GoodsOrder that is neither canceled nor expired opens a detail screen: the old screen with
     * an "order_id" extra when old is set, the new one otherwise. A SubscribeOrder opens the new
     * detail while "initial", else its detail URL when present. type must be non-null here.
     */
    private void clickEvent(@NonNull Order item) {
        if (!"canceled".equals(item.state)
                    && !"expired".equals(item.state)
                    && item.type.equals("GoodsOrder")) {
            if (item.old) {
                Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
                intent.putExtra("order_id", item.id);
                mActivity.startActivity(intent);
            } else {
                NewOrderDetailActivity.start(mActivity, item.id);
            }
        }
        // The instanceof check keeps the NiceOrder cast below from throwing for a SubscribeOrder
        // of another class.
        if ("SubscribeOrder".equals(item.type) && item instanceof NiceOrder) {
            NiceOrder niceOrder = (NiceOrder) item;
            if (TextUtils.equals(item.state, "initial")) {
                NewOrderDetailActivity.start(mActivity, item.id);
            } else if (!TextUtils.isEmpty(niceOrder.order_detail_url)) {
                BrowserActivity.comeOnBaby(mActivity, "薄荷健康", niceOrder.order_detail_url);
            }
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the suppressed warning.
     */
    @SuppressLint("CheckResult")
    private void deleteOrder(Order item, OrderViewHolder holder) {
        // The item is removed only after the server answers, and the result and any error arrive
        // on whatever schedulers the repository sets.
        OneRepository.INSTANCE.deleteOrder(item.id).subscribe(
                new Consumer<OrderDeleteResp>() {
                    @Override
                    public void accept(OrderDeleteResp orderDeleteResp) throws Exception {
                        // success must equal 1 to count as deleted; the item is removed from the
                        // adapter's own list by equality and the whole list is redrawn.
                        if (orderDeleteResp.success == 1) {
                            getAdapter().getItems().remove(item);
                            getAdapter().notifyDataSetChanged();
                            BHToastUtil.show("删除成功");
                        } else {
                            // A failed delete with a null message shows no toast at all.
                            if (orderDeleteResp.message != null) {
                                BHToastUtil.show(orderDeleteResp.message);
                            }
                        }
                    }
                }, new HttpErrorConsumer()
        );
    }

    @SuppressLint("DefaultLocale")
    private void setUchoiceOrderView(final UchoiceOrder orderUchoice,
                                     final OrderViewHolder holder) {
        holder.orderNum.setText("订单号: " + orderUchoice.order_no);
        holder.createdAtValue.setText(DateHelper.timezoneFormat(orderUchoice.created_at, "yyyy-MM-dd  HH:mm:ss"));
        // Currency string from resources followed by the price as text.
        holder.priceAllValue.setText(holder.itemView.getResources().getString(R.string.yang)
                + String.valueOf(orderUchoice.price));

        // state must be non-null here: a switch on a null String throws NullPointerException.
        switch (orderUchoice.state) {
            case "initial":
                holder.orderStateValue.setTextColor(mActivity.getResources().getColor(
                        R.color.common_color_FF6C65));
                break;
            case "sent":
                holder.orderStateValue.setTextColor(mActivity.getResources().getColor(
                        R.color.common_color_00C4B3));
                break;
            default:
                holder.orderStateValue.setTextColor(mActivity.getResources().getColor(
                        R.color.common_color_A8ACBC));
        }
        holder.orderStateValue.setText(orderUchoice.state_text);
        // Goods rows show the item frame and hide the single-thumbnail row; setRecipeOrderView
        // does the reverse.
        holder.mFlContent.setVisibility(View.VISIBLE);
        holder.mRlImgList.setVisibility(View.GONE);

        // With no items, the list adapter and carriage text are cleared and the pay bar is hidden
        // for this bind.
        if (orderUchoice.order_items.size() == 0) {
            holder.mRvImgList.setAdapter(null);
            holder.bottomBar.setVisibility(View.GONE);
            holder.payBtn.setOnClickListener(null);
            holder.tvCarriage.setText("");
            return;
        }
        // A new adapter is created on every bind and fed order_items, which must be non-null since
        // size() is read above.
        ShopOrderItemAdapter adapter = new ShopOrderItemAdapter(mActivity);
        holder.mRvImgList.setAdapter(adapter);
        adapter.setData(orderUchoice.order_items);
        // Only "initial" orders show the pay bar; other states hide it.
        if (orderUchoice.state.equals("initial")) {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.payBtn.setVisibility(View.VISIBLE);
            // A tap casts mActivity to OrderListActivity, so any other host activity throws
            // ClassCastException here.
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((OrderListActivity) mActivity).gotoPay(orderUchoice.id, orderUchoice.suc_url, orderUchoice.type);
                    MobclickAgent.onEvent(holder.itemView.getContext(), "shop_clickPayment");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.payBtn.setText(holder.itemView.getContext().getResources().getString(R.string.go_pay));
        } else {
            holder.bottomBar.setVisibility(View.GONE);
        }
        // Trailing zeros are dropped, so a carriage of 12.0 is shown as 12 and 12.5 as 12.5.
        holder.tvCarriage.setText(String.format("(含运费 %s 元)", new DecimalFormat("0.##").format(orderUchoice.carriage)));
    }

    /**
     * Fills a recipe-style row; NiceOrder, CollectionOrder and SubscribeOrder items reach here as
     * RecipeOrder subclasses. combo must be non-null.
     */
    @SuppressLint("DefaultLocale")
    private void setRecipeOrderView(final RecipeOrder orderRecipe, OrderViewHolder holder) {
        // NiceOrder rows other than SubscribeOrder append the month count, e.g. combo title "Plan"
        // with month 3 gives "Plan 3个月".
        if (orderRecipe instanceof NiceOrder && !TextUtils.equals(orderRecipe.type, "SubscribeOrder")) {
            holder.title.setText(String.format("%s %d个月", orderRecipe.combo.title, orderRecipe.combo.month));
        } else {
            holder.title.setText(orderRecipe.combo.title);
        }
        // isNeedPay picks the state colour here and decides the pay bar further down.
        if (orderRecipe.isNeedPay()) {
            holder.orderStateValue.setTextColor(
                    mActivity.getResources().getColor(R.color.common_color_FF6C65));
        } else {
            holder.orderStateValue.setTextColor(
                    mActivity.getResources().getColor(R.color.common_color_A8ACBC));
        }
        holder.priceAllValue.setText(holder.itemView.getContext().getResources().getString(R.string.yang) + orderRecipe.price);
        holder.orderNum.setText("订单号: " + orderRecipe.order_no);
        // Cleared because a reused holder may still show a goods order's time and carriage.
        holder.createdAtValue.setText("");
        holder.tvCarriage.setText("");
        // Swaps the goods item frame for the single-thumbnail row.
        holder.mFlContent.setVisibility(View.GONE);
        holder.mRlImgList.setVisibility(View.VISIBLE);
        // Emptied first so a reused holder shows one thumbnail, not one more per bind.
        holder.imageList.removeAllViews();
        ImageView image = generateImageView(holder.itemView.getContext());
        // Without a thumbnail URL, NiceOrder rows get the ic_nice drawable and the other
        // recipe-style types get recipe_thumb.
        if (TextUtils.isEmpty(orderRecipe.combo.thumb_photo_url)) {
            if ("NiceOrder".equals(orderRecipe.type)) {
                image.setBackgroundResource(R.drawable.ic_nice);
            } else {
                image.setBackgroundResource(R.drawable.recipe_thumb);
            }
        } else {
            ImageLoaderProxy.loadRoundedCorners(image.getContext(), orderRecipe.combo.thumb_photo_url, 6, image);
        }
        holder.imageList.addView(image);

        holder.title.setTextColor(
                holder.itemView.getContext().getResources().getColor(R.color.main_font_color));

        holder.tv_base_price.setText("￥" + orderRecipe.price);

        // Server state text, which the contract branch below may overwrite.
        holder.orderStateValue.setText(orderRecipe.state_text);

        if (orderRecipe.isNeedPay()) {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((OrderListActivity) mActivity).gotoPay(orderRecipe.id, orderRecipe.suc_url,
                                                             orderRecipe.type);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.bottomBar.setVisibility(View.GONE);
            // When no payment is needed and the contract end is known, the state text becomes the
            // in-service or out-of-service label plus period(), chosen by RecipeOrder.isExpired.
            if (orderRecipe.contract != null && orderRecipe.contract.end_at != null) {
                if (RecipeOrder.isExpired(orderRecipe.contract.end_at)) {
                    holder.orderStateValue.setText(holder.itemView.getContext().getResources().getString(R.string.out_of_service) + orderRecipe.period());
                } else {
                    holder.orderStateValue.setText(holder.itemView.getContext().getResources().getString(R.string.in_service) + orderRecipe.period());
                }
            }
        }
    }


    /**
     * Builds a 70 dp square thumbnail view, centred vertically in the horizontal list.
     */
    private ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewUtils.dip2px(context, 70), ViewUtils.dip2px(context, 70));

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // LayoutParams margins are in pixels, so this is 10 px, unlike the 70 dp size above.
        layoutParams.rightMargin = 10;

        imageView.setLayoutParams(layoutParams);

        return imageView;
    }

    /**
     * Inner holder whose annotated fields are filled by ButterKnife through
     * OrderViewBinder$OrderViewHolder_ViewBinding, which looks them up by the same ids.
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

        @BindView(R.id.img_delete_order)
        ImageView mImgDeleteOrder;

        @BindView(R.id.rv_img_list)
        RecyclerView mRvImgList;

        @BindView(R.id.rl_img_list)
        RelativeLayout mRlImgList;

        @BindView(R.id.fl_list)
        FrameLayout mFlList;

        @BindView(R.id.fl_img_content)
        FrameLayout mFlContent;

        @BindView(R.id.ll_count_down)
        LinearLayout mLlCountDown;

        @BindView(R.id.tv_count_down)
        TextView mTvCountDown;

        public OrderViewHolder(View view) {
            super(view);
            // Must run in the constructor so every field is set before onBindViewHolder reads
            // them; a missing id throws here.
            ButterKnife.bind(this, view);
        }
    }
}
