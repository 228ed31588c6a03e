/*
 * onCreate reads the goods id and source, wires the bottom buttons, then requests the goods, with
 * a cache, and the cart count. The first non-null goods response builds the goods fragment; later
 * ones are dropped because mGoodsFragment is already set. Add-to-cart and buy-now share
 * goodsToBuy. Plain goods use mGoodsId, spec goods use the id picked in the format popup and open
 * it when none is picked yet, and both actions stop on -1. mQuantity starts at 1 and changes only
 * through the popup. The detail tab's web fragment is built on its first selection and kept.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.net.RequestManager;
import com.veldatia.one.app.shop.helper.GoodsDetailScrollListener;
import com.veldatia.one.app.shop.helper.NewOrderEditActivityUtils;
import com.veldatia.one.app.shop.net.cache.GetGoodsDetailCache;
import com.veldatia.one.app.shop.net.request.GetGoodsDetailRequest;
import com.veldatia.one.app.shop.ui.fragment.GoodsDetailScrollViewFragmentV2;
import com.veldatia.one.app.shop.ui.fragment.GoodsDetailWebViewFragment;
import com.veldatia.one.app.shop.widgets.GoodsDetailActionBarHelper;
import com.veldatia.one.app.shop.widgets.GoodsFormatPopup;
import com.veldatia.one.app.shop.widgets.OnGoodsDetailBarListener;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.shop.util.ShopRouterKt;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.model.shop.Goods;
import com.belnofen.common_library.net.IResponseCallback;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

/**
 * A goods' page: the goods tab (pictures, prices, specs, comments) and the detail tab (its web
 * page), with the cart, add-to-cart and buy-now buttons below. Spec goods are bought by the spec
 * picked in the picker.
 */
public class GoodsDetailActivity extends BaseActivity implements OnGoodsDetailBarListener {

    public static final String EXTRA_GOODS_ID = "goods_id";
    public static final String EXTRA_FROM_LIVE = "from_live";

    private static final String SOURCE_KEY = "goods_detail_source";
    /**
     * Used when EXTRA_FROM_LIVE is true, in which case it wins over any AppConfig value.
     */
    private static final String SOURCE_LIVE = "live";

    private int mGoodsId;
    private String mSource;
    private Goods mGoods;
    private GoodsDetailActionBarHelper mActionBar;
    private GoodsDetailScrollViewFragmentV2 mGoodsFragment;
    private GoodsDetailWebViewFragment mWebFragment;
    private Button btnCartAdd;
    private TextView tvCartCount;
    private final GoodsFormatPopup mFormatPopup = new GoodsFormatPopup();
    /** The spec goods picked, or -1 while none is. */
    private int mChosenGoodsId = -1;
    private int mQuantity = 1;

    public static void comeOnBaby(Context context, int goodsId) {
        comeOnBaby(context, goodsId, false);
    }

    public static void comeOnBaby(Context context, int goodsId, boolean fromLive) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_FROM_LIVE, fromLive);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        hideAppBar();
        mGoodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
        // The source is read before the request because it goes into the request params and into
        // the goods fragment.
        mSource = source();
        mActionBar = findViewById(R.id.goods_detail_bar);
        mActionBar.setBarListener(this);
        btnCartAdd = findViewById(R.id.btn_cart_add);
        tvCartCount = findViewById(R.id.tv_cart_count);
        btnCartAdd.setOnClickListener(v -> addToCart());
        findViewById(R.id.btn_buy_now).setOnClickListener(v -> buyNow());
        findViewById(R.id.layout_cart).setOnClickListener(v -> ShopRouterKt.toShopCartActivity(this));
        loadGoods();
        loadCartCount();
    }

    /**
     * Where the page was opened from: the live room, or what the opening list left in AppConfig
     * (read once).
     */
    private String source() {
        if (getIntent().getBooleanExtra(EXTRA_FROM_LIVE, false)) {
            return SOURCE_LIVE;
        }
        AppConfig config = AppConfig.Companion.getInstance();
        Object source = config.getNoDelete(SOURCE_KEY);
        // Deleting right after the read means a later goods page opened without a fresh value gets
        // null, not this source.
        config.delete(SOURCE_KEY);
        // Example: a stored "" or a non-String value gives null, the same as nothing stored.
        return source instanceof String && !TextUtils.isEmpty((String) source) ? (String) source : null;
    }

    private void loadGoods() {
        // Whatever order the responses come in, onGoods lets only the first non-null one build the
        // page.
        new RequestManager(this).request(GetGoodsDetailRequest.getParams(mSource), this,
                new GetGoodsDetailRequest().setValue(mGoodsId),
                new GetGoodsDetailCache().setValue(mGoodsId), new IResponseCallback<Goods>() {
                    @Override
                    public void response(Goods goods) {
                        onGoods(goods);
                    }
                }, true);
    }

    private void onGoods(Goods goods) {
        // isFinishing stops a late response from committing a fragment to a closing screen. A set
        // mGoodsFragment marks the page as already built.
        if (goods == null || isFinishing() || mGoodsFragment != null) {
            return;
        }
        mGoods = goods;
        // The fragment gets the add-to-cart button along with the goods and source. Its scroll
        // offsets are passed on to the top bar.
        mGoodsFragment = GoodsDetailScrollViewFragmentV2.newInstance(mGoodsId, goods, mSource, btnCartAdd,
                new GoodsDetailScrollListener() {
                    @Override
                    public void onScroll(int scrollY) {
                        mActionBar.onScrollChanged(scrollY);
                    }
                });
        // The fragment's format row opens the same popup as the buttons do, handing in its own
        // text views to update.
        mGoodsFragment.setOnOpenGoodsFormatListener((tvFormat, tvNum) -> showFormatPopup(tvFormat, tvNum));
        // With commitAllowingStateLoss, a response that arrives after the state is saved still
        // commits instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_goods, mGoodsFragment).commitAllowingStateLoss();
    }

    private void loadCartCount() {
        ShopApi.getCartsCount(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // optInt gives 0 when the key is absent, which hides the badge.
                showCartCount(object.optInt("quantity"));
            }
        });
    }

    private void showCartCount(int quantity) {
        // A count of zero or below hides the badge; the text is set either way.
        tvCartCount.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        tvCartCount.setText(String.valueOf(quantity));
    }

    private boolean isSpecGoods() {
        // This is false until the goods load, so goodsToBuy treats unknown goods as plain goods.
        // Both callers check mGoods first.
        return mGoods != null && Goods.goods_type.SpecGoods.name().equals(mGoods.type);
    }

    private void showFormatPopup(final TextView tvFormat, final TextView tvNum) {
        if (mGoods == null) {
            return;
        }
        // The listener is replaced on every show, so only the latest caller's text views are
        // updated. Calls from the buttons pass null and update none.
        mFormatPopup.setOnSelectListener((canDismiss, goodId, quantity, promotionCode, pageSource) -> {
            // A -1 id, or a pick the popup does not allow to close, leaves the previous choice in
            // place and the popup open.
            if (goodId == -1 || !canDismiss) {
                return;
            }
            // The choice and quantity stay in effect for later add-to-cart and buy-now taps until
            // another pick.
            mChosenGoodsId = goodId;
            mQuantity = quantity;
            mFormatPopup.dismiss();
            if (tvFormat != null) {
                tvFormat.setText(mFormatPopup.chosenNames());
            }
            if (tvNum != null) {
                tvNum.setText("x" + quantity);
            }
        });
        mFormatPopup.show(this, mGoods);
    }

    /**
     * The goods bought: the spec picked for spec goods (-1 opens the picker first), else the goods.
     */
    private int goodsToBuy() {
        if (!isSpecGoods()) {
            return mGoodsId;
        }
        // With nothing picked, the popup opens and -1 is still returned, so the caller stops. The
        // user must tap again after picking.
        if (mChosenGoodsId == -1) {
            showFormatPopup(null, null);
        }
        return mChosenGoodsId;
    }

    private void addToCart() {
        if (mGoods == null || !AccountManagerKt.clickPermissionValidation()) {
            return;
        }
        int goodsId = goodsToBuy();
        if (goodsId == -1) {
            return;
        }
        ShopApi.addCarts(goodsId, mQuantity, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                BHToastUtil.show(R.string.goods_add_cart_success);
                // The count in the add response updates the badge directly, with no second count
                // request.
                showCartCount(object.optInt("quantity"));
            }

            @Override
            public void fail(String error) {
                BHToastUtil.show(error);
            }
        });
    }

    private void buyNow() {
        if (mGoods == null || !AccountManagerKt.clickPermissionValidation()) {
            return;
        }
        int goodsId = goodsToBuy();
        if (goodsId == -1) {
            return;
        }
        // mQuantity is 1 unless the popup set it. mSource is passed on as the page the purchase
        // came from.
        NewOrderEditActivityUtils.buyNow(this, goodsId, mQuantity, null, mSource);
    }

    @Override
    public void onMyTabSelect(int position) {
        if (mGoods == null) {
            return;
        }
        // Position 1 is the detail tab; any other position shows the goods tab.
        boolean detail = position == 1;
        if (detail && mWebFragment == null) {
            mWebFragment = GoodsDetailWebViewFragment.newInstance(mGoods);
            // commitNow attaches the fragment synchronously, so it is added before loadWebView is
            // called on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, mWebFragment).commitNowAllowingStateLoss();
        }
        // loadWebView runs on every switch to the detail tab, not only the first.
        if (detail) mWebFragment.loadWebView();
        findViewById(R.id.fl_goods).setVisibility(detail ? View.GONE : View.VISIBLE);
        findViewById(R.id.fl_detail).setVisibility(detail ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShareGoods() {
        if (mGoodsFragment != null) {
            mGoodsFragment.shareGoods();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mFormatPopup.dismiss();
        super.onDestroy();
    }
}
