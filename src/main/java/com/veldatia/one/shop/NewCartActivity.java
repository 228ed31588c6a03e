/*
 * Shows the shopping cart as a list of groups (CartHouse) of goods, with an optional banner
 * header, a select-all checkbox, a total price, a bonus line and one action button. Every server
 * reply goes through refreshData, whether it comes from the load in onResume, a batch check
 * update, a batch delete or a NewCartEvent. refreshData rebuilds cartHouses, the header, the price
 * and the bonus, then recomputes group and select-all flags with resetSelect. The static isEdit
 * flag switches between pay mode, where the button orders checked saleable goods, and edit mode,
 * where it deletes goods marked deleted. In edit mode the marked ids are kept in deleteIds, so
 * later replies can put the marks back; gifts are skipped by every selection and collection loop
 * here.
 */
package com.veldatia.one.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.NewCartEvent;
import com.veldatia.one.model.CartGoodsBean;
import com.veldatia.one.model.CartHouse;
import com.veldatia.one.model.CartModel;
import com.belnofen.common_library.model.shop.Showcase;
import com.veldatia.one.shop.adapter.CartItem;
import com.veldatia.one.ui.adapter.ShopBannerPagerAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.widgets.BannerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class NewCartActivity extends GestureActivity {

    private CommonRcvAdapter adapter;
    private RcvAdapterWrapper adapterWrapper;

    @BindView(R.id.recycler_view)
    RecyclerView                 recyclerView;
    @BindView(R.id.cb_cart)
    CheckBox                     cbCart;
    @BindView(R.id.tv_price_all_value)
    TextView                     tvPriceAllValue;
    @BindView(R.id.tv_bonus)
    TextView                     tvBonus;
    @BindView(R.id.tv_calorie_desc)
    TextView                     tvCalorieDesc;
    @BindView(R.id.rl_account)
    RelativeLayout               rlAccount;
    @BindView(R.id.btn_account)
    Button                       btnAccount;
    @BindView(R.id.rl_settle_account)
    RelativeLayout               rlSettleAccount;

    /**
     * Backing list of the adapter, which was built around this instance; refreshData clears and
     * refills it rather than replacing it, so the adapter keeps seeing current data.
     */
    private List<CartHouse> cartHouses = new ArrayList<>();
    /**
     * Ids of goods marked for deletion in edit mode. refreshData copies them back onto goods after
     * non-first loads, and resetSelect keeps the set in line with the goods' deleted flags.
     */
    private Set<Integer> deleteIds = new HashSet<>();
    private BannerView           bannerView;
    /**
     * The same instance is handed to ShopBannerPagerAdapter; refreshBannerView refills it in place
     * and then notifies that adapter.
     */
    private List<Showcase>       shopBannarList            = new ArrayList<Showcase>();
    private ShopBannerPagerAdapter shopBannerPagerAdapter;
    /**
     * Static mode flag: true while deleting, false while paying. Every selection method here reads
     * it, and onDestroy sets it back to false.
     */
    public static boolean isEdit = false;
    private Menu mMenu;
    /**
     * Formatted total from the last reply, passed on to the order screen together with the chosen
     * goods.
     */
    private String price;

    public static void start(Context context) {
        Intent starter = new Intent(context, NewCartActivity.class);
        context.startActivity(starter);
    }

    /**
     * Bound to both the select-all row and the action button; the view id picks the branch.
     */
    @OnClick({R.id.fl_check, R.id.btn_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_check:
                // The row toggles cbCart itself, so the calls below read the new state back from
                // the checkbox.
                cbCart.setChecked(!cbCart.isChecked());
                selectAllOr(cbCart.isChecked(), cartHouses);
                if (!isEdit) {
                    // In pay mode the new check state of every saleable non-gift good is sent to
                    // the server, and its reply then refreshes the list.
                    batchUpdateCarts(getAllGoods(cartHouses), cbCart.isChecked());
                } else {
                    // In edit mode nothing is sent. selectAllOr has just added every non-gift id
                    // to deleteIds, so on unselect the set is cleared to match the unmarked goods.
                    if (!cbCart.isChecked()) {
                        deleteIds.clear();
                    }
                }

                break;
            case R.id.btn_account:
                // Edit mode collects the goods marked deleted; pay mode collects the checked
                // saleable goods; gifts are left out in both.
                final ArrayList<CartGoodsBean> goodsList = getDeleteOrPayGoods
                        (cartHouses);
                // An empty selection shows a tip filled with the verb for the current mode (delete
                // or buy) and does nothing else.
                if (DataUtils.isEmpty(goodsList)) {
                    BHToastUtil.show(String.format(getString(R.string.cart_pay_tip), isEdit ?
                            "删除"
                            : "购买"));
                    return;
                }

                // Deletion asks for confirmation first; only the positive button sends the batch
                // delete, and its reply refreshes the cart.
                if (isEdit) {
                    new AlertDialog.Builder(ctx).setMessage("确定要删除吗？").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    batchDeleteCart(goodsList);
                                }
                            }).setNegativeButton("不了", null).show();
                } else {
                    NewOrderEditActivity.start(activity, goodsList, price);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initRecyclerView uses recyclerView; the EventBus register
        // here is paired with unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cart);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    /**
     * The adapter reads cartHouses directly and builds one CartItem per group, whatever the item
     * type. The wrapper adds header and empty-view support on top, and it is the wrapper that is
     * set on the RecyclerView.
     */
    private void initRecyclerView() {
        adapter = new CommonRcvAdapter<CartHouse>(cartHouses) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new CartItem(NewCartActivity.this);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapterWrapper = new RcvAdapterWrapper(adapter, layoutManager);
        recyclerView.setAdapter(adapterWrapper);
    }

    /**
     * Builds a new BannerView each time a header is added. If a pager adapter survives from an
     * earlier banner, it is attached again so the new view shows the same list.
     */
    private View getHeaderView() {
        bannerView = new BannerView(this);
        bannerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        if (shopBannerPagerAdapter != null) {
            bannerView.setAdapter(shopBannerPagerAdapter);
        }
        return bannerView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cart on every resume as a first load, so marks in deleteIds are not copied
        // back onto goods; the banner loop restarts here and stops in onStop.
        getGoodsList();

        if (bannerView != null) {
            bannerView.startLoop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so refreshMenuItem can update the edit item later; until this runs mMenu is null
        // and refreshMenuItem does nothing.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_cart_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                if (!isEdit) {
                    //编辑操作
                    isEdit = true;

                    rlAccount.setVisibility(View.GONE);
                    btnAccount.setBackgroundResource(R.drawable.bg_cart_delete_bt);
                    btnAccount.setText("删除");
                } else {
                    //返回编辑后之前的状态
                    isEdit = false;

                    rlAccount.setVisibility(View.VISIBLE);
                    btnAccount.setBackgroundResource(R.drawable.bg_cart_pay);
                    btnAccount.setText("下单");
                }
                //重置状态
                resetSelect();
                notifyDataSetChanged();
                refreshMenuItem();

                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * The edit item shows only when the cart has groups; its title reads finish in edit mode and
     * edit otherwise.
     */
    private void refreshMenuItem() {
        if (mMenu != null && mMenu.size() > 0) {
            MenuItem item = mMenu.findItem(R.id.action_edit);
            if (item != null) {
                if (!DataUtils.isEmpty(cartHouses)) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
                if (isEdit) {
                    item.setTitle(R.string.finish);
                } else {
                    item.setTitle(R.string.edit);
                }
            }
        }
    }

    private void getGoodsList() {
        ShopApi.getCarts(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                refreshData(object, true);
            }
        });
    }

    public void batchUpdateCarts(List<CartGoodsBean> cartGoodsList, boolean isCheck) {
        ShopApi.batchUpdateCarts(cartGoodsList, isCheck, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A non-first refresh, so edit-mode marks held in deleteIds are kept.
                refreshData(object, false);
            }
        });
    }

    private void refreshData(JSONObject object, boolean isFirst) {
        // A reply that does not parse to a CartModel is ignored, and the screen stays as it was.
        final CartModel cartModel = FastJsonUtils.fromJson(object, CartModel.class);
        if (cartModel != null) {
            cartHouses.clear();
            // With no groups the settle bar is hidden and the wrapper shows the empty-cart view
            // inside recyclerView.
            if (DataUtils.isEmpty(cartModel.list)) {
                rlSettleAccount.setVisibility(View.GONE);
                adapterWrapper.setEmptyView(LayoutInflater.from(NewCartActivity.this).inflate(R
                        .layout.view_empty_cart, recyclerView, false), recyclerView);
            } else {
                rlSettleAccount.setVisibility(View.VISIBLE);
                cartHouses.addAll(cartModel.list);
            }

            // The header is added once when ads arrive and removed when they stop, so the wrapper
            // holds at most one banner header.
            if (DataUtils.isEmpty(cartModel.ads)) {
                if (adapterWrapper.getHeaderCount() > 0) {
                    adapterWrapper.removeHeaderView();
                }
            } else {
                if (adapterWrapper.getHeaderCount() < 1) {
                    adapterWrapper.setHeaderView(getHeaderView());
                }
                refreshBannerView(cartModel.ads);
            }

            //非首次加载时，恢复已选中删除的商品状态
            if (!isFirst) {
                // On later replies each good's deleted flag is set from deleteIds, so edit-mode
                // marks survive a check change, a delete or a quantity event.
                if (!DataUtils.isEmpty(cartHouses)) {
                    for (CartHouse cart : cartHouses) {
                        if (!DataUtils.isEmpty(cart.goods_items)) {
                            for (CartGoodsBean goods : cart.goods_items) {
                                goods.deleted = deleteIds.contains(goods.id);
                            }
                        }
                    }
                }
            }

            // Example: a total_price of 12.5 gives "¥ 12.50".
            price = String.format("¥ %.2f", cartModel.total_price);
            tvPriceAllValue.setText(price);
            if (!TextUtils.isEmpty(cartModel.bonus_info)) {
                tvBonus.setVisibility(View.VISIBLE);
                tvBonus.setText(cartModel.bonus_info);
            } else {
                tvBonus.setVisibility(View.GONE);
            }
            // Runs after the goods' flags are final, so the group flags and the select-all box
            // match them.
            resetSelect();
            refreshMenuItem();
            notifyDataSetChanged();
        }
    }

    public void batchDeleteCart(List<CartGoodsBean> deleteList) {
        ShopApi.batchDeleteCart(deleteList, this, new JsonCallback(NewCartActivity.this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                refreshData(object, false);
            }
        });
    }

    /**
     * Derives each group's flag and the select-all box from its goods. A group starts selected and
     * is unselected by any counted good that is not; groups with no goods are unselected, and with
     * no groups the box stays checked. Edit mode counts all non-gift goods and also syncs
     * deleteIds. Example: goods A marked and B not gives an unselected group, the box off, and
     * deleteIds holding A only.
     */
    private void resetSelect() {
        cbCart.setChecked(true);
        if (!DataUtils.isEmpty(cartHouses)) {
            for (CartHouse cart : cartHouses) {
                if (isEdit) {
                    cart.deleted = true;
                } else {
                    cart.checked = true;
                }
                if (!DataUtils.isEmpty(cart.goods_items)) {
                    for (CartGoodsBean goods : cart.goods_items) {
                        if (!goods.isGift()) {
                            if (isEdit || goods.saleable) {
                                if (isEdit) {
                                    if (!goods.deleted) {
                                        cart.deleted = false;
                                        cbCart.setChecked(false);

                                        if (deleteIds.contains(goods.id)) {
                                            deleteIds.remove(goods.id);
                                        }
                                    } else {
                                        deleteIds.add(goods.id);
                                    }
                                } else {
                                    // In pay mode only saleable non-gift goods count.
                                    if (!goods.checked) {
                                        cart.checked = false;
                                        cbCart.setChecked(false);
                                        // One unchecked good is enough to unselect the group, so
                                        // the rest of its goods are skipped.
                                        break;
                                    }
                                }
                            }
                        }

                    }
                } else {
                    if (isEdit) {
                        cart.deleted = false;
                    } else {
                        cart.checked = false;
                    }
                }
            }
        }
    }

    /**
     * Applies one flag to every group and its non-gift goods: deleted in edit mode, checked in pay
     * mode, where unsaleable goods keep their flag. In edit mode every touched id is added to
     * deleteIds whatever isSelected is; onClick clears the set when unselecting.
     */
    private void selectAllOr(boolean isSelected, List<CartHouse> cartHouses) {
        if (!DataUtils.isEmpty(cartHouses)) {
            for (CartHouse cart : cartHouses) {
                if (isEdit) {
                    cart.deleted = isSelected;
                } else {
                    cart.checked = isSelected;
                }
                if (!DataUtils.isEmpty(cart.goods_items)) {
                    for (CartGoodsBean goods : cart.goods_items) {
                        if (!goods.isGift()) {
                            if (isEdit) {
                                goods.deleted = isSelected;
                                deleteIds.add(goods.id);
                            } else {
                                if (goods.saleable) {
                                    goods.checked = isSelected;
                                }
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private ArrayList<CartGoodsBean> getDeleteOrPayGoods(List<CartHouse> cartHouses) {
        ArrayList<CartGoodsBean> cartGoodsBeanList = new ArrayList<>();
        if (!DataUtils.isEmpty(cartHouses)) {
            for (CartHouse cart : cartHouses) {
                if (!DataUtils.isEmpty(cart.goods_items)) {
                    for (CartGoodsBean goods : cart.goods_items) {
                        if (!goods.isGift()) {
                            if (isEdit || goods.saleable) {
                                if (isEdit) {
                                    if (goods.deleted) {
                                        cartGoodsBeanList.add(goods);
                                    }
                                } else {
                                    if (goods.checked) {
                                        cartGoodsBeanList.add(goods);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cartGoodsBeanList;
    }

    /**
     * Returns all saleable non-gift goods whatever their current check state, for the batch update
     * that sets them all to one state.
     */
    private ArrayList<CartGoodsBean> getAllGoods(List<CartHouse> cartHouses) {
        ArrayList<CartGoodsBean> cartGoodsBeanList = new ArrayList<>();
        if (!DataUtils.isEmpty(cartHouses)) {
            for (CartHouse cart : cartHouses) {
                if (!DataUtils.isEmpty(cart.goods_items)) {
                    for (CartGoodsBean goods : cart.goods_items) {
                        if (!goods.isGift()) {
                            if (goods.saleable) {
                                cartGoodsBeanList.add(goods);
                            }
                        }
                    }
                }
            }
        }
        return cartGoodsBeanList;
    }

    private void refreshBannerView(final List<Showcase> shopBannars) {
        // Does nothing while the activity is finishing or before a header view exists.
        if (activity != null && !activity.isFinishing() && bannerView != null) {
            shopBannarList.clear();
            if (!DataUtils.isEmpty(shopBannars)) {
                bannerView.setVisibility(View.VISIBLE);
                shopBannarList.addAll(shopBannars);
                // The banner height is sized from the first showcase's default photo width and
                // height.
                Showcase showcase = shopBannars.get(0);
                if (showcase != null) {
                    bannerView.setBannerHeight(showcase.default_photo_width, showcase
                            .default_photo_height);
                }
                // The pager adapter is created once over shopBannarList; later calls only refill
                // that list and notify.
                if (shopBannerPagerAdapter == null) {
                    shopBannerPagerAdapter = new ShopBannerPagerAdapter(getSupportFragmentManager
                            (), shopBannarList);
                    bannerView.setAdapter(shopBannerPagerAdapter);
                    shopBannerPagerAdapter.notifyDataSetChanged();
                } else {
                    shopBannerPagerAdapter.notifyDataSetChanged();
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    private void notifyDataSetChanged() {
        // adapter stays null until initRecyclerView runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers this on the main thread. In edit mode, a selection event that is not a
     * quantity edit only recomputes flags locally; any other event carries a server reply, which
     * is applied as a non-first refresh.
     */
    public void onEventMainThread(NewCartEvent newCartEvent) {
        if (isEdit && !newCartEvent.isEditQuantity()) {
            //编辑状态下操作选择栏目标时,重置选择状态
            resetSelect();
            notifyDataSetChanged();
        } else {
            refreshData(newCartEvent.getJsonObject(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isEdit is static and outlives this instance, so it is reset here.
        isEdit = false;
        EventBus.getDefault().unregister(this);
    }
}
