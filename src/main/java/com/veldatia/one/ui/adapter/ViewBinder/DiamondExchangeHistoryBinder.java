/*
 * Renders one diamond exchange history entry: the name and status, then a set of label/value
 * sub-rows chosen by the entry's type string. onBindViewHolder clears the row container and adds
 * each sub-row through inflaterSubView, which lazily caches one LayoutInflater in mInflater and
 * reuses it across all binds. For "code" entries, a long press on the promotion-code row calls
 * copyText, which vibrates and puts the code on the clipboard before a toast confirms the copy.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.model.DiamondExchangeHistory;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondExchangeHistoryBinder extends ItemViewBinder<DiamondExchangeHistory, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.listitem_diamond_exchange_history, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull DiamondExchangeHistory item) {
        ((TextView) holder.getView(R.id.tv_name)).setText(item.name);

        ((TextView) holder.getView(R.id.tv_status)).setText(item.status);

        LinearLayout view_item = (LinearLayout) holder.getView(R.id.view_item);

        // Holders are recycled, so without this the sub-rows of earlier bound items would pile up
        // under the current one.
        view_item.removeAllViews();
        // Computed for every type, though only the recharge branch shows it.
        String dateTime = DateFormatUtils.timezoneFormat(item.created_at, "yyyy-MM-dd HH:mm");
        // A switch on a String throws NullPointerException when type is null. "coupon",
        // "thirdparty" and any unknown type add no sub-rows, leaving only the name and status
        // visible.
        switch (item.type) {
            case "recharge":
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "兑换时间", dateTime));
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "手机号", item.cellphone));
                break;
            case "delivery":
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "物流公司",
                        item.logistic_corp));
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "物流单号",
                        item.logistic_number));
                break;
            case "coupon":
                break;
            case "code":
                final View promotionCode = inflaterSubView(holder.itemView.getContext(), "优惠码",
                        item.promotion_code);
                promotionCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        copyText(holder.itemView.getContext(), item.promotion_code);
                        BHToastUtil.show("优惠码已复制到剪切板");
                        // Returning true consumes the long press, so no ordinary click is fired
                        // after it.
                        return true;
                    }
                });
                view_item.addView(promotionCode);
                break;
            case "thirdparty":
                break;


            default:
        }
    }

    /**
     * Set from the first context passed to inflaterSubView; later calls reuse it whatever context
     * they receive.
     */
    private LayoutInflater mInflater;

    /**
     * Inflates with a null parent, so the sub layout's root layout_* attributes are ignored and
     * addView gives the row LinearLayout's default params.
     */
    private View inflaterSubView(Context context, String name, String data) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        View view = mInflater.inflate(R.layout.listitem_diamond_exchange_history_sub, null);

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_data = (TextView) view.findViewById(R.id.tv_data);

        // Concatenating with "" turns a null name or value into the text "null" rather than an
        // empty field.
        tv_name.setText("" + name);
        tv_data.setText("" + data);

        return view;
    }

    private void copyText(Context context, String code) {
        // Returns without vibrating or copying when there is no context or the code is null or
        // empty.
        if (context == null || TextUtils.isEmpty(code)) {
            return;
        }
        // Any exception from the vibrator or clipboard services is caught and printed, so a failed
        // copy does not crash the list.
        try {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(100);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The code serves as both the clip's label and its text.
            ClipData clipData = ClipData.newPlainText(code, code);
            clipboard.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
