/*
 * Renders one warehouse group of the shopping cart as a single row: a title, a group checkbox, a
 * nested list of goods, gift lines and up to three promotion banners. The adapter framework calls
 * bindViews to look up the views, setViews to attach the listeners, and handleData on each bind.
 * The listeners read the cartHouse and action fields that handleData last stored, so they always
 * act on the group the row currently shows. The static NewCartActivity.isEdit flag decides whether
 * every toggle works on the deleted flags (edit mode) or the checked flags (shopping mode).
 * Changes go out over EventBus: a NewCartEvent after an edit-mode toggle or after the server
 * answers a check update, and a GoShopEvent carrying a promotion's action string.
 */
package com.veldatia.one.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.NewCartActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.GoShopEvent;
import com.veldatia.one.event.NewCartEvent;
import com.belnofen.common_library.model.other.CartHouse;
import com.veldatia.one.model.PromotionBean;
import com.veldatia.one.model.CartGoodsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * One instance belongs to each recycled row view, so its fields hold that row's views and the
 * state of the group it was last bound to.
 */
public class CartItem implements AdapterItem<CartHouse> {

    private Activity             activity;
    private CheckBox             cbCart;
    private FrameLayout          flCheck;
    private TextView             tvHouseTitle;
    private RecyclerView         recyclerView;
    private LinearLayout         llGift;
    private CartItemAdapter      adapter;
    private RelativeLayout       mRlFullDiscount;
    private RelativeLayout       mRlFullPresent;
    private TextView             mTvDiscount;
    private TextView             mTvPresent;
    private RelativeLayout       mRlFullPiece;
    private TextView             mTvPiece;
    /**
     * Stays null until the first handleData call, which is why the check click handler returns
     * early when it is null.
     */
    private CartHouse            cartHouse;
    /**
     * Each bind sets these strings to the matching promotion's action, or to null when that
     * promotion has none; a banner click posts only when its string is non-empty.
     */
    private String               discountAction    = "";
    private String               presentAction     = "";
    private String               pieceAction       = "";
    /**
     * Cleared and refilled from the bound group's goods on each handleData call.
     */
    private List<CartGoodsBean>  cartGoodsBeens    = new ArrayList<>();
    private ImageView            mImgDiscount;
    private ImageView            mImgPresent;
    private ImageView            mImgPiece;

    public CartItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void bindViews(View root) {
        cbCart = root.findViewById(R.id.cb_cart);
        flCheck = root.findViewById(R.id.fl_check);
        tvHouseTitle = root.findViewById(R.id.tv_house_title);
        recyclerView = root.findViewById(R.id.recycler_cart);
        llGift = root.findViewById(R.id.ll_gift);
        mRlFullDiscount = root.findViewById(R.id.rl_full_discount);
        mRlFullPresent = root.findViewById(R.id.rl_full_present);
        mRlFullPiece = root.findViewById(R.id.rl_full_piece);
        mTvDiscount = root.findViewById(R.id.tv_discount);
        mTvPresent = root.findViewById(R.id.tv_present);
        mTvPiece = root.findViewById(R.id.tv_piece);
        mImgDiscount = root.findViewById(R.id.img_arrow_discount);
        mImgPresent = root.findViewById(R.id.img_arrow_present);
        mImgPiece = root.findViewById(R.id.img_arrow_piece);
    }

    @Override
    public void setViews() {
        // Clicking the frame flips the group flag and copies the new value to every goods item. In
        // edit mode the change stays local and a NewCartEvent is posted at once. In shopping mode
        // the new checked state is sent to the server, and the event is posted only when the
        // server replies.
        flCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartHouse == null) {
                    return;
                }
                if (NewCartActivity.isEdit) {
                    cartHouse.deleted = !cartHouse.deleted;
                    selectAllOr(cartHouse.deleted, cartHouse.goods_items);
                    EventBus.getDefault().post(new NewCartEvent());
                } else {
                    cartHouse.checked = !cartHouse.checked;
                    selectAllOr(cartHouse.checked, cartHouse.goods_items);
                    batchUpdateCarts(cartHouse.goods_items, cartHouse.checked);
                }
            }
        });

        // Each promotion banner forwards its stored action as a GoShopEvent, and posts nothing
        // when handleData found no action for it.
        mRlFullPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(presentAction)) {
                    GoShopEvent goShopEvent = new GoShopEvent();
                    goShopEvent.setAction(presentAction);
                    EventBus.getDefault().post(goShopEvent);
                }
            }
        });

        mRlFullDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(discountAction)) {
                    GoShopEvent goShopEvent = new GoShopEvent();
                    goShopEvent.setAction(discountAction);
                    EventBus.getDefault().post(goShopEvent);
                }
            }
        });

        mRlFullPiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(pieceAction)) {
                    GoShopEvent goShopEvent = new GoShopEvent();
                    goShopEvent.setAction(pieceAction);
                    EventBus.getDefault().post(goShopEvent);
                }
            }
        });
    }

    /**
     * Sets deleted or checked on each item, choosing the field by the same isEdit flag the caller
     * used, so the group and its items stay in step. An empty list, as DataUtils.isEmpty judges
     * it, leaves everything unchanged.
     */
    private void selectAllOr(boolean b, List<CartGoodsBean> cartGoodsBeens) {
        if (DataUtils.isEmpty(cartGoodsBeens)) {
            return;
        }
        for (CartGoodsBean goodsBean : cartGoodsBeens) {
            if (NewCartActivity.isEdit) {
                goodsBean.deleted = b;
            } else {
                goodsBean.checked = b;
            }
        }
    }

    @Override
    public void handleData(CartHouse model, int position) {
        // Stored before anything else so the click handlers from setViews work on this group.
        cartHouse = model;
        tvHouseTitle.setText(TextUtils.isEmpty(model.w_name) ? "" : model.w_name);
        // The box shows the flag for the current mode: deleted in edit mode, checked otherwise.
        cbCart.setChecked(NewCartActivity.isEdit ? model.deleted : model.checked);
        List<CartGoodsBean> goods_items = model.goods_items;
        cartGoodsBeens.clear();
        recyclerView.setVisibility(View.VISIBLE);
        // A non-empty group gets a new layout manager and a fresh CartItemAdapter over its goods
        // on every bind. An empty group hides the list and checkbox, and first refreshes any
        // adapter left from an earlier bind.
        if (!DataUtils.isEmpty(goods_items)) {
            //加入列表显示
            cartGoodsBeens.addAll(goods_items);
            cbCart.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            manager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(manager);
            adapter = new CartItemAdapter(goods_items);
            recyclerView.setAdapter(adapter);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            cbCart.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // This overrides the visibility set above. The box is visible only when the group has
        // goods and, in edit mode, at least one item is not a gift, or, in shopping mode, at least
        // one is saleable. Otherwise it is INVISIBLE, which keeps its space in the layout.
        // Example: in edit mode with two goods that both have gift=true, isAllGist is true, so the
        // box is INVISIBLE.
        cbCart.setVisibility(!DataUtils.isEmpty(goods_items) && ((NewCartActivity.isEdit && !isAllGist(model)) || (!NewCartActivity.isEdit && isSaleable(model))) ? View.VISIBLE : View.INVISIBLE);
        // The gift lines are rebuilt from scratch on every bind because the row view is reused for
        // other groups.
        llGift.removeAllViews();
        if (!DataUtils.isEmpty(model.gift_items)) {
            for (CartGoodsBean goods : model.gift_items) {
                llGift.addView(getGiftView(goods));
            }
        }
        //优惠信息
        List<PromotionBean> promotions = model.promotions;
        // All three banners are hidden before the loop so only the promotion types present in this
        // group appear. Types other than "discount", "present" and "count" fall through the
        // switch. A later promotion of the same type overwrites the earlier one's text and action.
        mRlFullDiscount.setVisibility(View.GONE);
        mRlFullPresent.setVisibility(View.GONE);
        mRlFullPiece.setVisibility(View.GONE);
        if (!DataUtils.isEmpty(promotions)) {
            for (PromotionBean bean : promotions) {
                switch (bean.type) {
                    case "discount":
                        mRlFullDiscount.setVisibility(View.VISIBLE);
                        mTvDiscount.setText(bean.title);
                        // With no action, the arrow is hidden and the action cleared, so clicking
                        // the banner does nothing.
                        if (TextUtils.isEmpty(bean.action)) {
                            discountAction = null;
                            mImgDiscount.setVisibility(View.GONE);
                        } else {
                            discountAction = bean.action;
                            mImgDiscount.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "present":
                        mRlFullPresent.setVisibility(View.VISIBLE);
                        mTvPresent.setText(bean.title);
                        if (TextUtils.isEmpty(bean.action)) {
                            presentAction = null;
                            mImgPresent.setVisibility(View.GONE);
                        } else {
                            presentAction = bean.action;
                            mImgPresent.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "count":
                        mRlFullPiece.setVisibility(View.VISIBLE);
                        mTvPiece.setText(bean.title);
                        if (TextUtils.isEmpty(bean.action)) {
                            pieceAction = null;
                            mImgPiece.setVisibility(View.GONE);
                        } else {
                            pieceAction = bean.action;
                            mImgPiece.setVisibility(View.VISIBLE);

                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns true when every goods item is a gift, and also for an empty list. The caller's &&
     * only reaches this after checking that goods_items is non-empty.
     */
    private boolean isAllGist(CartHouse model) {
        boolean result = true;
        for (CartGoodsBean goods : model.goods_items) {
            if (!goods.gift) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true as soon as one item is saleable, and false for an empty list.
     */
    private boolean isSaleable(CartHouse model) {
        boolean result = false;
        for (CartGoodsBean goods : model.goods_items) {
            if (goods.saleable) {
                result = true;
                break;
            }
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    private View getGiftView(final CartGoodsBean goods) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_cart_gift, null);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView count = (TextView) convertView.findViewById(R.id.tv_count);
        title.setText(goods.title);
        count.setText(String.format("x%d", goods.quantity));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "shopping_cart");
                GoodsDetailActivity.comeOnBaby(activity, goods.goods_id);
            }
        });
        return convertView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cart;
    }

    /**
     * Sends the items and the new checked value through ShopApi. By this point selectAllOr has
     * already changed the local flags. On success, the response JSON is attached to a NewCartEvent
     * so listeners receive the server's reply.
     */
    public void batchUpdateCarts(List<CartGoodsBean> goodsBeens, boolean checked) {
        ShopApi.batchUpdateCarts(goodsBeens, checked, activity,
                new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        EventBus.getDefault().post(new NewCartEvent().setJsonObject(
                                object));
                    }
                });
    }

    /**
     * Adapter for the group's nested goods list. As an inner class it uses the outer activity to
     * create one CartGoodsItem per goods row.
     */
    public class CartItemAdapter extends CommonRcvAdapter<CartGoodsBean> {

        public CartItemAdapter(@Nullable List<CartGoodsBean> data) {
            super(data);
        }

        @NonNull
        @Override
        public AdapterItem createItem(Object type) {
            return new CartGoodsItem(activity);
        }
    }

}
