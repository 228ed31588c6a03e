/*
 * Shows the shopping cart as a list of CartHouse groups, each holding CartGoodsBean items, and
 * switches between a checkout mode and an edit mode that marks items for deletion. Every cart
 * reply goes through refreshData, whether it comes from the reload on resume, a batch check
 * update, a batch delete or a NewCartEvent. refreshData refills the houses list, redraws the
 * total, banner and free-shipping tip, then recomputes group and select-all state in resetSelect.
 * The static isEdit flag holds the mode, so the select, collect and reset helpers work on the
 * deleted flags in edit mode and on the checked flags otherwise. deleteIds keeps the marked item
 * ids across refreshes.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.widget.CommonBanner;
import com.veldatia.one.app.shop.helper.NewOrderEditActivityUtils;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.GoShopEvent;
import com.veldatia.one.event.NewCartEvent;
import com.veldatia.one.shop.adapter.CartItem;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.utils.ShopUtils;
import com.belnofen.common_library.model.other.CartHouse;
import com.belnofen.common_library.model.other.CartModel;
import com.veldatia.one.model.CartGoodsBean;
import com.belnofen.common_library.model.shop.IBannerData;
import com.belnofen.common_library.model.shop.Showcase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class NewCartActivity extends BaseActivity {
    @BindView(R.id.btn_account)
    Button btnAccount;
    @BindView(R.id.cb_cart)
    CheckBox cbCart;
    @BindView(R.id.tv_bonus)
    TextView tvBonus;
    @BindView(R.id.tv_calorie_desc)
    TextView tvCalorieDesc;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.rl_settle_account)
    RelativeLayout rlSettleAccount;
    @BindView(R.id.btn_free_postage)
    SuperButton mBtnFreePostage;
    @BindView(R.id.tv_postage_tip)
    TextView mTvPostageTip;
    @BindView(R.id.tv_go_shop)
    TextView mTvGoShop;
    @BindView(R.id.rl_go_shop)
    RelativeLayout mRlGoShop;
    @BindView(R.id.common_banner)
    CommonBanner bannerView;
    /**
     * Public and static, so it outlives this instance; onDestroy sets it back to false so the next
     * cart screen opens in checkout mode.
     */
    public static boolean isEdit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CommonRcvAdapter adapter;
    private RcvAdapterWrapper adapterWrapper;
    /**
     * Backing list given to the adapter in initRecyclerView; refreshData clears and refills this
     * same instance instead of replacing it, so the adapter keeps reading current data.
     */
    private List<CartHouse> houses = new ArrayList<>();
    /**
     * Formatted total passed to the order screen on checkout; it keeps its previous value when the
     * server total can't be parsed.
     */
    private String price;
    /**
     * Ids of goods marked for deletion in edit mode; a non-initial refresh restores each item's
     * deleted flag from this set, and resetSelect adds marked ids and drops unmarked ones.
     */
    private Set<Integer> deleteIds = new HashSet<>();
    /**
     * Saved so refreshMenuItem can later show or retitle the edit action; null until the options
     * menu is created.
     */
    private Menu mMenu;
    /**
     * Link for the add-on shopping page, copied from each reply's patch_goods_url; tapping the
     * go-shop row does nothing while it is empty.
     */
    private String shopUrl;
    @BindView(R.id.tv_price_all_value)
    TextView tvPriceAllValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cart);
        // Binding must come before initRecyclerView, which uses the bound recyclerView.
        butterknife.ButterKnife.bind(this);
        // Registration lets the onEventMainThread handlers receive NewCartEvent and GoShopEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart each time the screen comes back to the foreground; the reply is applied
        // with isInit true, so deleted flags are not restored from deleteIds.
        getGoodsList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewCartActivity.class);
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_account, R.id.fl_check, R.id.rl_go_shop})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_check:
                // The check box sits inside the fl_check frame, so the tap toggles it by hand and
                // then applies the new state to every group and item.
                cbCart.setChecked(!cbCart.isChecked());
                selectAllOr(cbCart.isChecked(), houses);
                // In checkout mode the new checked state of all saleable non-gift items is sent to
                // the server and the reply reloads the cart; in edit mode only local flags change,
                // and unchecking empties the marked ids.
                if (!isEdit) {
                    batchUpdateCarts(getAllGoods(houses), cbCart.isChecked());
                } else {
                    if (!cbCart.isChecked()) {
                        deleteIds.clear();
                    }
                }
                break;
            case R.id.btn_account:
                // Holds the marked goods in edit mode, or the checked saleable goods in checkout
                // mode; gifts are never included.
                final ArrayList<CartGoodsBean> goods = getDeleteOrPayGoods(houses);
                if (!DataUtils.isEmpty(goods)) {
                    if (isEdit) {
                        // Deletion asks for confirmation first, and only the positive button sends
                        // the batch delete.
                        new AlertDialog.Builder(ctx).setMessage("确定要删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        batchDeleteCart(goods);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setNegativeButton("不了", null).show();
                    } else {
                        SensorsUtils.app_click_shop_clickAccount();
                        // Hands the selected goods and the last formatted total to the order
                        // editing screen.
                        NewOrderEditActivityUtils.start(activity, goods, price);
                    }
                } else {
                    // Nothing is selected; the toast's format argument names the action, delete in
                    // edit mode and buy otherwise.
                    BHToastUtil.show(String.format(getString(R.string.cart_pay_tip), isEdit ? "删除" : "购买"));
                }
                break;
            case R.id.rl_go_shop:
                if (!TextUtils.isEmpty(shopUrl)) {
                    BrowserActivity.startNewTask(NewCartActivity.this, "凑单更划算", shopUrl);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every row, whatever its data, is drawn by a CartItem that holds this activity. The wrapper
     * lets refreshData install an empty-cart view.
     */
    private void initRecyclerView() {
        adapter = new CommonRcvAdapter<CartHouse>(houses) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                return new CartItem(NewCartActivity.this);
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapterWrapper = new RcvAdapterWrapper(adapter, manager);
        recyclerView.setAdapter(adapterWrapper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_cart_edit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit mode hides the total row and turns the account button into a delete button; leaving
        // it brings back the settle button. Selection is then recomputed for the new mode before
        // the list and menu redraw.
        if (item.getItemId() == R.id.action_edit) {
            if (!isEdit) {
                isEdit = true;
                rlAccount.setVisibility(View.GONE);
                btnAccount.setBackgroundResource(R.drawable.bg_cart_delete_bt);
                btnAccount.setText("删除");
            } else {
                isEdit = false;
                rlAccount.setVisibility(View.VISIBLE);
                btnAccount.setBackgroundResource(R.drawable.bg_cart_pay);
                btnAccount.setText("结算");
            }
            resetSelect();
            notifyDataSetChanged();
            refreshMenuItem();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    /**
     * Shows the edit action only while the cart has groups and titles it finish in edit mode or
     * edit otherwise; it does nothing before the menu exists or when the menu lacks that action.
     */
    private void refreshMenuItem() {
        if (mMenu != null && mMenu.size() > 0) {
            MenuItem menuItem = mMenu.findItem(R.id.action_edit);
            if (menuItem == null) {
                return;
            }
            if (!DataUtils.isEmpty(houses)) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
            if (isEdit) {
                menuItem.setTitle(R.string.finish);
            } else {
                menuItem.setTitle(R.string.edit);
            }
        }
    }

    private void getGoodsList() {
        // Sends the page_from value read from app config with the request; the reply rebuilds the
        // screen with isInit true.
        ShopApi.getCarts(this, (String) AppConfig.Companion.getInstance().getNoDelete("page_from"),
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        refreshData(object, true);
                    }
                });
    }

    /**
     * Sends the given goods' checked state to the server; the reply carries the whole cart and is
     * applied with isInit false, so local deletion marks survive.
     */
    public void batchUpdateCarts(List<CartGoodsBean> goodsBeans, final boolean isChecked) {
        ShopApi.batchUpdateCarts(goodsBeans, isChecked, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                refreshData(object, false);
            }
        });
    }

    /**
     * A reply that does not parse to a CartModel leaves the screen unchanged. Otherwise houses is
     * rebuilt in place, and with no groups the go-shop and settle rows are hidden and the
     * empty-cart view is set on the wrapper.
     */
    private void refreshData(JSONObject object, boolean isInit) {
        CartModel cartModel = FastJsonUtils.fromJson(object, CartModel.class);
        if (cartModel == null) {
            return;
        }

        houses.clear();
        if (DataUtils.isEmpty(cartModel.list)) {
            mRlGoShop.setVisibility(View.GONE);
            rlSettleAccount.setVisibility(View.GONE);
            adapterWrapper.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_cart, recyclerView, false), recyclerView);
        } else {
            mRlGoShop.setVisibility(View.VISIBLE);
            rlSettleAccount.setVisibility(View.VISIBLE);
            houses.addAll(cartModel.list);
        }

        if (!DataUtils.isEmpty(cartModel.ads)) {
            refreshBannerView(cartModel.ads);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // keep the items marked for deletion after a refresh
        if (!isInit && !DataUtils.isEmpty(houses)) {
            // Each item's deleted flag is set from deleteIds alone, overwriting whatever the
            // parsed item carried.
            for (CartHouse cartHous : houses) {
                if (!DataUtils.isEmpty(cartHous.goods_items)) {
                    for (CartGoodsBean cartGoodsBean : cartHous.goods_items) {
                        if (deleteIds.contains(cartGoodsBean.id)) {
                            cartGoodsBean.deleted = true;
                        } else {
                            cartGoodsBean.deleted = false;
                        }
                    }
                }
            }
        }
        // A missing or non-numeric total_price throws here, so price keeps its old value, while
        // the raw string is still shown below whenever it is non-null; for example "12.5" is
        // parsed to 12.5f before formatting.
        float showPrice = 0;
        try {
            showPrice = Float.parseFloat(cartModel.total_price);
            price = String.format(getString(R.string.format_cart_total_price),
                    showPrice);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        if (cartModel.total_price != null) {
            tvPriceAllValue.setText(cartModel.total_price);
        }
        if (!TextUtils.isEmpty(cartModel.bonus_info)) {
            tvBonus.setVisibility(View.VISIBLE);
            tvBonus.setText(cartModel.bonus_info);
        } else {
            tvBonus.setVisibility(View.GONE);
        }
        // resetSelect has to run after houses is refilled because it derives group and select-all
        // state from the new items; the menu and list redraw then use that state.
        resetSelect();
        refreshMenuItem();
        notifyDataSetChanged();
        showCarriageInfo(cartModel);
    }

    @SuppressLint("DefaultLocale")
    private void showCarriageInfo(CartModel cartModel) {
        if (cartModel == null) {
            return;
        }
        shopUrl = cartModel.patch_goods_url;
        try {
            float price = Float.parseFloat(cartModel.total_price);
            int basePrice = cartModel.free_shipping_price;
            mTvGoShop.setVisibility(View.VISIBLE);
            if (0 == price) {
                mTvPostageTip.setText(String.format("满%d元免邮", basePrice));
            } else if (price < basePrice) {
                // The difference is computed on values scaled by 100 and scaled back, all in
                // float. For example, threshold 99 and total 59.9 give (9900 - 5990) / 100, about
                // 39.1, and String.valueOf prints the float as it is.
                String result = String.valueOf((basePrice * 100 - price * 100) / 100);
                String total = String.format("满%d元免邮，还差%s元", basePrice, result);
                // The span colours the text after 差 up to the last 元, which is the missing amount;
                // in "满99元免邮，还差39.1元" that is "39.1". If the last 元 does not come after 差, the
                // span runs to the end.
                int start = total.indexOf("差");
                int end = total.lastIndexOf("元");
                if (end <= start) {
                    end = total.length();
                }
                SpannableString ss = new SpannableString(total);
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF6C65));
                ss.setSpan(span, start + 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvPostageTip.setText(ss);
            } else {
                mTvPostageTip.setText("已免邮");
                mTvGoShop.setVisibility(View.GONE);
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the given goods on the server; the returned cart is applied with isInit false, so
     * goods still in deleteIds stay marked.
     */
    public void batchDeleteCart(final List<CartGoodsBean> goodsBeanArraylist) {
        ShopApi.batchDeleteCart(goodsBeanArraylist, NewCartActivity.this,
                new JsonCallback(NewCartActivity.this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        refreshData(object, false);
                    }
                });
    }

    /**
     * Recomputes group flags and the select-all box from item flags for the current mode. A group
     * starts selected and is cleared by its first unselected item, and the box ends checked only
     * if no such item exists; an empty cart leaves it checked. Gifts are skipped in both modes and
     * unsaleable goods in checkout mode, and a group with no items is unselected.
     */
    private void resetSelect() {
        cbCart.setChecked(true);

        if (!DataUtils.isEmpty(houses)) {
            for (CartHouse house : houses) {
                if (isEdit) {
                    house.deleted = true;
                } else {
                    house.checked = true;
                }

                if (!DataUtils.isEmpty(house.goods_items)) {
                    for (CartGoodsBean goodsBean : house.goods_items) {
                        if (goodsBean.isGift() || (!isEdit && !goodsBean.saleable)) {
                            continue;
                        }
                        if (isEdit) {
                            if (!goodsBean.deleted) {
                                house.deleted = false;
                                cbCart.setChecked(false);
                                if (deleteIds.contains(goodsBean.id)) {
                                    deleteIds.remove(goodsBean.id);
                                }
                            } else {
                                deleteIds.add(goodsBean.id);
                            }
                        } else {
                            if (!goodsBean.checked) {
                                house.checked = false;
                                cbCart.setChecked(false);
                                // Checkout mode can stop at the first unchecked item, but edit
                                // mode keeps scanning because every item's id must be synced into
                                // deleteIds.
                                break;
                            }
                        }
                    }
                } else {
                    if (isEdit) {
                        house.deleted = false;
                    } else {
                        house.checked = false;
                    }
                }
            }
        }
    }

    /**
     * Sets every group and every non-gift item to isSelect in the current mode; in checkout mode
     * unsaleable items keep their flag. In edit mode each visited item id is added to deleteIds,
     * and onClick empties the set after an unselect. The list is redrawn only when it is
     * non-empty.
     */
    private void selectAllOr(boolean isSelect, List<CartHouse> houseList) {
        if (!DataUtils.isEmpty(houseList)) {
            for (CartHouse house : houseList) {
                if (isEdit) {
                    house.deleted = isSelect;
                } else {
                    house.checked = isSelect;
                }
                if (!DataUtils.isEmpty(house.goods_items)) {
                    for (CartGoodsBean goodsBean : house.goods_items) {
                        if (goodsBean.isGift()) {
                            continue;
                        }
                        if (isEdit) {
                            goodsBean.deleted = isSelect;
                            deleteIds.add(goodsBean.id);
                        } else {
                            if (!goodsBean.saleable) {
                                continue;
                            }
                            goodsBean.checked = isSelect;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list that keeps group and item order; it is empty when nothing is selected or
     * there are no groups.
     */
    private ArrayList<CartGoodsBean> getDeleteOrPayGoods(List<CartHouse> houseList) {
        ArrayList<CartGoodsBean> goods = new ArrayList<>();
        if (!DataUtils.isEmpty(houseList)) {
            for (CartHouse cartHouse : houseList) {
                if (!DataUtils.isEmpty(cartHouse.goods_items)) {
                    for (CartGoodsBean goodsBean : cartHouse.goods_items) {
                        if (goodsBean.isGift() || (!isEdit && !goodsBean.saleable)) {
                            continue;
                        }
                        if (isEdit) {
                            if (goodsBean.deleted) {
                                goods.add(goodsBean);
                            }
                        } else {
                            if (goodsBean.checked) {
                                goods.add(goodsBean);
                            }
                        }
                    }
                }
            }
        }
        return goods;
    }

    /**
     * Unlike getDeleteOrPayGoods, it ignores the current flags and mode and returns every saleable
     * non-gift item, so a select-all can update them all in one request.
     */
    private ArrayList<CartGoodsBean> getAllGoods(List<CartHouse> houseList) {
        ArrayList<CartGoodsBean> goods = new ArrayList<>();
        if (!DataUtils.isEmpty(houseList)) {
            for (CartHouse cartHouse : houseList) {
                if (!DataUtils.isEmpty(cartHouse.goods_items)) {
                    for (CartGoodsBean goodsBean : cartHouse.goods_items) {
                        if (!goodsBean.isGift() && goodsBean.saleable) {
                            goods.add(goodsBean);
                        }
                    }
                }
            }
        }
        return goods;
    }

    /**
     * Notifies the inner adapter, not the wrapper; the null check covers calls made before
     * initRecyclerView has run.
     */
    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered by EventBus on the main thread. In edit mode, an event that is not a quantity
     * change only recomputes selection from the current items; otherwise the event's cart JSON is
     * applied as a non-initial refresh that keeps the deletion marks.
     */
    public void onEventMainThread(NewCartEvent event) {
        if (isEdit && !event.isEditQuantity()) {
            resetSelect();
            notifyDataSetChanged();
        } else {
            refreshData(event.getJsonObject(), false);
        }
    }

    /**
     * Opens the add-on page in a new task, using the action carried by the event.
     */
    public void onEventMainThread(GoShopEvent event) {
        if (event != null) {
            BrowserActivity.startNewTask(this, "凑单更划算", event.getAction());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag here keeps the next cart screen from starting in edit mode.
        isEdit = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the banner with the showcases and makes it visible. An empty list returns early and
     * leaves visibility unchanged, and a finishing activity or missing banner view skips
     * everything. A click passes the showcase at that position to ShopUtils.handleExhibit.
     */
    private void refreshBannerView(final List<Showcase> shopBannars) {
        List<IBannerData> bannerData = new ArrayList<>();
        if ((activity == null) || activity.isFinishing() || bannerView == null) return;
        if (!DataUtils.isEmpty(shopBannars)) {
            bannerData.addAll(shopBannars);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        Showcase data = shopBannars.get(0);
        if (data != null) {
            bannerView.setShowIndicator(false);
            bannerView.setRadius(0);
            bannerView.setChangeAnimation(false);
            bannerView.setBannerHeight(376, 35);
        }
        bannerView.setData(bannerData);
        bannerView.bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ShopUtils.handleExhibit(NewCartActivity.this, shopBannars.get(position));
            }
        });
    }
}
