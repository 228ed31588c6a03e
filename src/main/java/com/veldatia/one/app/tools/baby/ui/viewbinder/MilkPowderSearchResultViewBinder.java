/*
 * Binds each MilkPowderItem to a row showing its title, a rounded image and a compare toggle. A
 * tap flips the item's if_compare flag and passes the new state and the food id to the callback.
 * The binder does not redraw the button itself, so the callback's owner has to rebind the row for
 * the new label to appear.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.ui.viewbinder.callback.IMilkCompareCallback;
import com.belnofen.common_library.model.MilkPowderItem;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class MilkPowderSearchResultViewBinder extends ItemViewBinder<MilkPowderItem, SimpleRcvViewHolder> {

    /**
     * Optional; while it is null, a tap only flips the item's flag.
     */
    private IMilkCompareCallback milkCompareCallback;

    public void setMilkCompareCallback(IMilkCompareCallback milkCompareCallback) {
        this.milkCompareCallback = milkCompareCallback;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.item_milk_powder_search_result, viewGroup, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull MilkPowderItem item) {
        TextView tv_milk_title = (TextView) holder.getView(R.id.tv_milk_title);
        TextView tv_join_compare = (TextView) holder.getView(R.id.tv_join_compare);
        ImageView iv_milk_powder = (ImageView) holder.getView(R.id.iv_milk_powder);
        Context context = holder.itemView.getContext();


        // Rows are recycled. An empty name clears whatever title the view showed before.
        if (!TextUtils.isEmpty(item.getName())) {
            tv_milk_title.setText(item.getName());
        } else {
            tv_milk_title.setText("");
        }

        // Label, background and text colour all follow the item's current compare flag.
        joinStatus(item.getIf_compare(), tv_join_compare, holder.itemView.getContext());

        // 6dp rounded corners, with the store placeholder shown until the image loads.
        ImageLoaderProxy.loadRoundedCorners(context, item.getMid_photo_url(),
                ViewUtils.dip2px(6), 0, iv_milk_powder, R.drawable.img_store_placeholder);

        // A new listener is set on each bind so it holds this row's item, and the flag is flipped
        // before the callback so the callback receives the new state.
        holder.getView(R.id.tv_join_compare).setOnClickListener(v -> {
            item.setIf_compare(!item.getIf_compare());
            if (milkCompareCallback != null) {
                milkCompareCallback.compareCallback(item.getIf_compare(), item.getFood_id());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

    }

    /**
     * Both branches set the text, background and colour, so a recycled row never keeps the
     * previous item's look: "已加入对比" is the joined label and "加入对比" is the join label.
     */
    private void joinStatus(boolean is_join, TextView view, Context context) {
        if (is_join) {
            view.setText("已加入对比");
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_join_compar));
            view.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC));
        } else {
            view.setText("加入对比");
            view.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_no_join_compar));
            view.setTextColor(ContextCompat.getColor(context, R.color.common_white_FFFFFFFF));
        }
    }
}
