/*
 * Binds a list of StreamsGoods into rows that show a 1-based rank, title, subtitle, price, a
 * struck-through market price and an image. Each row has two actions. The add-cart icon reports
 * the goods id, thumbnail url and list type to a GoodsListClickListener. Tapping the row posts a
 * BrowseGoodsDetail event, records the source for live lists and opens GoodsDetailActivity. The
 * list reference and type are fixed at construction.
 */
package com.veldatia.one.app.shop.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.one.R;
import com.veldatia.one.app.common.util.ClickSubscribe;
import com.veldatia.one.app.live.model.StreamsGoods;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.event.BrowseGoodsDetail;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopListHolder> {

    private Context mContext;
    private List<StreamsGoods> streamsGoods;
    /**
     * Compared with ILiveShop.LIVE_TYPE on a row tap, and passed unchanged to the add-cart
     * listener.
     */
    private int mType;
    private GoodsListClickListener mGoodsListClickListener;


    ShopListAdapter(Context context, GoodsListClickListener listener, List<StreamsGoods> goodsList,
                    int type) {
        mContext = context;
        streamsGoods = goodsList;
        mType = type;
        this.mGoodsListClickListener = listener;
    }

    public interface GoodsListClickListener {
        void goodsClick(int id, String url, int type);
    }

    @Override
    public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes in pop_item_shop are
        // not applied, and RecyclerView supplies default layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_item_shop, null);
        return new ShopListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopListHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tv_name.setText(streamsGoods.get(position).getTitle());
        // Rank is position + 1, so the first row shows 1.
        holder.tv_product_num.setText(String.valueOf(position + 1));
        holder.tv_flag.setText(streamsGoods.get(position).getSub_title());

        holder.tv_price.setText(String.format("¥%s", String.valueOf
                (streamsGoods.get(position).getBase_price())));
        holder.tv_market_price.setText(String.format("¥%s", String.valueOf
                (streamsGoods.get(position).getMarket_price())));
        // setFlags replaces the paint's existing flags with strike-through alone rather than
        // adding it to them.
        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoaderProxy.loadRounded(mContext, streamsGoods.get(position).getBig_photo_url(),
                11, R.drawable.img_default_good, holder.iv_product);
        // A new subscription is made on every bind. throttleFirst passes the first click and drops
        // any further ones within the next 1.5 seconds, so a quick double tap is reported only
        // once.
        Observable.unsafeCreate(new ClickSubscribe(holder.iv_add_cart)).throttleFirst(1500,
                TimeUnit.MILLISECONDS).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                if (mGoodsListClickListener != null) {
                    mGoodsListClickListener.goodsClick(streamsGoods.get(position).getId(), streamsGoods.get(position).getThumb_photo_url(), mType);
                }
            }
        });
        holder.rl_product.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The event label falls back to the title when the subtitle is null or empty; for
                // example, subtitle "" and title "Oats" posts "Oats".
                String url = TextUtils.isEmpty(streamsGoods.get(position).getSub_title()) ?
                        streamsGoods.get(position).getTitle() : streamsGoods.get(position)
                        .getSub_title();
                EventBus.getDefault().post(new BrowseGoodsDetail(url));
                // Only live lists record a source, and the value is stored before the detail
                // activity is started; for other types, any earlier stored value stays as it was.
                if (mType == ILiveShop.LIVE_TYPE) {
                    AppConfig.Companion.getInstance().put("goods_detail_source", "live_list");
                }
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The detail screen receives the goods id under the "goods_id" extra.
                intent.putExtra("goods_id", streamsGoods.get(position).getId());
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from ListUtil.getSize over the held list, so changes to that list appear
        // only once the adapter is notified.
        return ListUtil.getSize(streamsGoods);
    }


    /**
     * Looks up the row's views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    static class ShopListHolder extends RecyclerView.ViewHolder {
        TextView tv_market_price;
        TextView tv_flag;
        TextView tv_name;
        ImageView iv_product;
        ImageView iv_add_cart;
        RelativeLayout rl_product;
        TextView tv_product_num;
        TextView tv_price;

        ShopListHolder(View itemView) {
            super(itemView);
            tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
            tv_flag = (TextView) itemView.findViewById(R.id.tv_flag);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_add_cart = (ImageView) itemView.findViewById(R.id.iv_add_cart);
            iv_product = (ImageView) itemView.findViewById(R.id.iv_product);
            rl_product = (RelativeLayout) itemView.findViewById(R.id.rl_product);
            tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
        }
    }
}
