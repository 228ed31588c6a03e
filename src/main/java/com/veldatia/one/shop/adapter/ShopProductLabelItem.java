/*
 * Binds one shop list row that shows a horizontal strip of product labels taken from a ShopBase
 * entry. handleData re-serializes shopBase.list to JSON and parses it back as Product objects. It
 * keeps at most eight of them in a reused list and appends a "more" entry when the source has
 * extra items. On the first bind it builds the inner adapter and layout manager, and on later
 * binds it only refreshes that same list. A spacer view is toggled from the entry's next_id.
 */
package com.veldatia.one.shop.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.shop.LinSpacingItemDecoration;
import com.veldatia.one.model.ShopBase;
import com.veldatia.one.model.Product;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class ShopProductLabelItem implements AdapterItem<ShopBase> {

    private Activity activity;
    private ProductLabelListAdapter adapter;
    /**
     * The inner adapter shares this list, so handleData changes it in place and never replaces it.
     */
    private List<Product> productLabelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View viewSpace;

    public ShopProductLabelItem(Activity context) {
        this.activity = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_shop_product_label;
    }

    @Override
    public void bindViews(View root) {
        recyclerView = root.findViewById(R.id.recyclerview);
        viewSpace = root.findViewById(R.id.view_space);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(ShopBase shopBase, int position) {
        if (shopBase == null) {
            return;
        }
        // The JSON round trip turns whatever element type shopBase.list holds into Product
        // instances.
        List<Product> products = FastJsonUtils.parseList(FastJsonUtils.toJson(shopBase.list), Product.class);
        // On a null or empty result the previous labels, adapter and list are left untouched, so
        // the strip keeps showing the last bound data.
        if (!DataUtils.isEmpty(products)) {
            productLabelList.clear();
            for (int i = 0; i < products.size(); i++) {
                // Indices 0 to 7 are copied. If there are 10 products, index 8 adds a "more"
                // placeholder built from more_id and the loop stops, giving 9 entries. Exactly 8
                // products gives 8 entries and no placeholder.
                if (i > 7) {
                    Product product = new Product(true, shopBase.more_id);
                    productLabelList.add(product);
                    break;
                }
                productLabelList.add(products.get(i));
            }

            // Setup runs only once per item instance, so the spacing decoration is never added
            // twice. Later binds just notify the adapter about the refilled shared list.
            if (adapter == null) {
                adapter = new ProductLabelListAdapter(activity, productLabelList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setRecycleChildrenOnDetach(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new LinSpacingItemDecoration(ViewUtils.dip2px(activity, 8)));
                recyclerView.setNestedScrollingEnabled(true);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // The spacer is hidden when next_id is positive and shown when it is 0 or negative. This
        // runs even when the product list was empty.
        viewSpace.setVisibility(shopBase.next_id > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Every row uses the same ProductLabelItem, whatever type value it is given.
     */
    public class ProductLabelListAdapter extends CommonRcvAdapter<Product> {

        Activity activity;

        public ProductLabelListAdapter(Activity context, @Nullable List<Product> list) {
            super(list);
            this.activity = context;
        }

        @NonNull
        @Override
        public AdapterItem createItem(Object type) {
            return new ProductLabelItem(activity);
        }
    }

}
