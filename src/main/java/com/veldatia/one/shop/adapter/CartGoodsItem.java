/*
 * Binds one shopping-cart row inside a kale adapter: bindViews caches the child views, setViews
 * wires the listeners, and handleData fills the views for a bean and stores it in goods, which
 * every listener reads when clicked. Behaviour depends on the static NewCartActivity.isEdit. In
 * edit mode the check area toggles a local deleted flag and only posts a NewCartEvent. Otherwise
 * it toggles checked and sends it to the server. Quantity changes go through the updateCart
 * overloads, whose success callbacks post a NewCartEvent carrying the response. A long press
 * confirms and deletes through NewCartActivity.batchDeleteCart.
 */
package com.veldatia.one.shop.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.NewCartActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.NewCartEvent;
import com.veldatia.one.model.CartGoodsBean;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * 购物车商品cell
 */

public class CartGoodsItem implements AdapterItem<CartGoodsBean> {

    private LinearLayout llCartGoods;
    private CheckBox cbCart;
    private FrameLayout flCheck;
    private ImageView ivGoods;
    private TextView tvGoodsTitle;
    private TextView tvPriceValue;
    private LinearLayout llEdit;
    private TextView tvGoodsNum;
    private ImageView btnDecrease;
    private ImageView btnIncrease;
    private TextView tvGoodsState;
    private RelativeLayout rlTitle;

    /**
     * Set by handleData on each bind; listeners read this field at click time, so they act on
     * whichever bean the row currently shows.
     */
    private CartGoodsBean goods;
    private Activity activity;
    private FrameLayout mFlVipPrice;

    /**
     * The activity is used for navigation, strings, request callbacks and to reach batchDeleteCart
     * when it is a NewCartActivity.
     */
    public CartGoodsItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bindViews(View view) {
        cbCart = view.findViewById(R.id.cb_cart);
        flCheck = view.findViewById(R.id.fl_check);
        rlTitle = view.findViewById(R.id.rl_title);
        ivGoods = view.findViewById(R.id.iv_goods);
        tvGoodsTitle = view.findViewById(R.id.tv_goods_title);
        tvPriceValue = view.findViewById(R.id.tv_price_value);
        tvGoodsState = view.findViewById(R.id.tv_goods_state);
        llEdit = view.findViewById(R.id.ll_edit);
        tvGoodsNum = view.findViewById(R.id.tv_goods_num);
        btnDecrease = view.findViewById(R.id.btn_decrease);
        btnIncrease = view.findViewById(R.id.btn_increase);
        llCartGoods = view.findViewById(R.id.ll_cart_goods);
        mFlVipPrice = view.findViewById(R.id.fl_vip_price);
    }

    @Override
    public void setViews() {
        // Listeners reference the goods field rather than a captured bean, so they stay correct
        // after the row is rebound to another bean.
        llCartGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A fast repeat tap is still tracked but otherwise ignored; the same guard opens
                // each click handler below.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // In edit mode a tap on the row does nothing besides tracking.
                if (!NewCartActivity.isEdit) {

                    // Records the shopping cart as the source before opening the goods detail.
                    AppConfig.Companion.getInstance().put("goods_detail_source", "shopping_cart");
                    GoodsDetailActivity.comeOnBaby(activity, goods.goods_id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        llCartGoods.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id) {
                                // Wraps the single bean in a list so the batch delete path can be
                                // reused.
                                List<CartGoodsBean> goodsBeanList = new ArrayList<>();
                                goodsBeanList.add(goods);
                                // Deletion only happens when the host is a NewCartActivity;
                                // otherwise confirming just records the dialog click.
                                if (activity instanceof NewCartActivity) {
                                    ((NewCartActivity) activity).batchDeleteCart(goodsBeanList);
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        })
                        .setNegativeButton("不了", null)
                        .show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        flCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Edit mode changes only the local deleted flag and notifies listeners; nothing is
                // sent to the server here.
                if (NewCartActivity.isEdit) {
                    goods.deleted = !goods.deleted;
                    EventBus.getDefault().post(new NewCartEvent());
                } else {
                    // The local flag flips before the request, and the new value is what gets
                    // sent.
                    goods.checked = !goods.checked;
                    updateCart(goods.id, goods.checked);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Quantity 2 becomes 1 and disables the button; at 1 nothing changes, but the text
                // is rewritten and a request is still sent with 1.
                if (goods.quantity > 1) {
                    goods.quantity--;
                    if (goods.quantity == 1) {
                        btnDecrease.setEnabled(false);
                        btnDecrease.setClickable(false);
                    }
                }

                tvGoodsNum.setText(goods.quantity + "");
                updateCart(goods.id, goods.quantity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The pre-increment shows and sends the new value: 3 becomes 4. No upper bound is
                // checked here.
                tvGoodsNum.setText((++goods.quantity) + "");
                // After any increase the quantity is at least 2, so decreasing is allowed again.
                btnDecrease.setEnabled(true);
                btnDecrease.setClickable(true);
                updateCart(goods.id, goods.quantity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cart_goods;
    }

    @Override
    public void handleData(final CartGoodsBean goodsBean, int position) {

        goods = goodsBean;

        // The 12 dp corner radius is converted to pixels for the loader.
        ImageLoaderProxy.loadRoundedCorners(ivGoods.getContext(),
                goodsBean.thumb_p,
                /* radius= */ ViewUtils.dip2px(12f),
                ivGoods);
        String title;
        if (TextUtils.isEmpty(goodsBean.title)) {
            title = "";
        } else {
            title = goodsBean.title;
        }
        tvGoodsTitle.setText(title);

        // The VIP price needs both the flag and a non-null value and uses a literal yen sign; the
        // base price uses the R.string.yang prefix and hides the VIP badge.
        if (goodsBean.open_vip_price && goodsBean.vip_price != null) {
            tvPriceValue.setText("¥" + goodsBean.vip_price);
            mFlVipPrice.setVisibility(View.VISIBLE);
        } else {
            if (goodsBean.base_price != null) {
                tvPriceValue.setText(activity.getString(R.string.yang) + goodsBean.base_price);
                mFlVipPrice.setVisibility(View.GONE);
            }
        }


        tvGoodsNum.setText(String.valueOf(goodsBean.quantity));
        // The checkbox shows for non-gift items that are saleable, or for any non-gift item in
        // edit mode; INVISIBLE keeps its space so rows stay aligned.
        cbCart.setVisibility((!goodsBean.isGift()) && (NewCartActivity.isEdit || goodsBean.saleable)
                ? View.VISIBLE : View.INVISIBLE);
        // This matches the click handlers' rule of no decrease at quantity 1. Enabled and
        // clickable are set together here, as in the click handlers.
        if (goodsBean.quantity > 1) {
            btnDecrease.setEnabled(true);
            btnDecrease.setClickable(true);
        } else {
            btnDecrease.setEnabled(false);
            btnDecrease.setClickable(false);
        }
        // The same checkbox shows the deleted flag in edit mode and the checked flag otherwise.
        cbCart.setChecked(NewCartActivity.isEdit ? goodsBean.deleted : goodsBean.checked);

        // Unsaleable goods hide the price and quantity editor, show the state text (defaulting to
        // "商品异常状态") and dim the title area to half opacity.
        if (goodsBean.saleable) {
            tvPriceValue.setVisibility(View.VISIBLE);
            tvGoodsState.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            rlTitle.setAlpha(1f);
        } else {
            tvPriceValue.setVisibility(View.GONE);
            tvGoodsState.setText(TextUtils.isEmpty(goodsBean.saleable_text)
                    ? "商品异常状态" : goodsBean.saleable_text);
            tvGoodsState.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.GONE);
            rlTitle.setAlpha(0.5f);
        }
    }

    /**
     * Quantity overload: on success it posts the response JSON with the edit-quantity flag set to
     * true, which the checked overload below does not set.
     */
    public void updateCart(final int cart_id, int editQuantity) {
        ShopApi.updateCart(cart_id, editQuantity, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                EventBus.getDefault()
                        .post(new NewCartEvent().setJsonObject(object).setEditQuantity(true));
            }
        });
    }

    /**
     * Checked overload: Java picks it over the int version by the boolean argument, and its
     * success posts the response JSON without the edit-quantity flag.
     */
    public void updateCart(final int cart_id, boolean checked) {
        ShopApi.updateCart(cart_id, checked, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                EventBus.getDefault().post(new NewCartEvent().setJsonObject(object));
            }
        });
    }
}
