/*
 * Renders one diamond exchange record as a name, a status, and a block of label/value rows that
 * depends on the record's type. Each row is built by inflating a small sub-layout for one field
 * into the item's LinearLayout, which is emptied first on every bind. For promotion codes, a long
 * press on the row also copies the code to the clipboard, with a short vibration and a toast.
 */
package com.veldatia.one.ui.adapter.binder;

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

    /**
     * Created lazily from the first context seen, then reused for every sub-row.
     */
    private LayoutInflater mInflater;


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
        // Holders are recycled, so rows added for an earlier record must be removed before this
        // record's rows are added.
        view_item.removeAllViews();

        String dateTime = DateFormatUtils.timezoneFormat(item.created_at, "yyyy-MM-dd HH:mm");
        // Coupon records, third-party records and any type not listed here show no extra rows.
        switch (item.type) {
            case "coupon":// 优惠券
                break;
            case "recharge":// 手机充值
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "兑换时间", dateTime));
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "手机号", item.cellphone));
                break;
            case "delivery":
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "物流公司", item.logistic_corp));
                view_item.addView(inflaterSubView(holder.itemView.getContext(), "物流单号", item.logistic_number));
                break;
            case "code":// 优惠码
                View promotionCode = inflaterSubView(holder.itemView.getContext(), "优惠码", item.promotion_code);
                // Returning true consumes the long press, so no further long-click handling runs.
                promotionCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        copyText(holder.itemView.getContext(), item.promotion_code);
                        BHToastUtil.show("优惠码已复制到剪切板");
                        return true;
                    }
                });
                view_item.addView(promotionCode);
                break;
            case "thirdparty":// 第三方卡券
                break;
        }
    }

    private View inflaterSubView(Context context, String name, String data) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        // Inflating with a null parent drops the layout attributes on the sub-layout's root. The
        // LinearLayout gives the view default layout params when it is added.
        View view = mInflater.inflate(R.layout.listitem_diamond_exchange_history_sub, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_data = (TextView) view.findViewById(R.id.tv_data);

        // Concatenating with an empty string turns a null name or value into the literal text
        // null.
        tv_name.setText("" + name);
        tv_data.setText("" + data);

        return view;
    }


    /**
     * 复制文字
     */
    private void copyText(Context context, String code) {
        // A null context or an empty code returns before vibrating, so nothing is copied.
        if (context == null || TextUtils.isEmpty(code)) return;
        // Any exception, such as one from a missing service, is caught and printed, so the long
        // press never propagates it to the list.
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);//震动100毫秒，一次
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText(code, code);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
