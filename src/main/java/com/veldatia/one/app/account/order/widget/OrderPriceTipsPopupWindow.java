/*
 * Shows a price explanation in a wrap-content popup anchored to a view; tapping the popup or its
 * text dismisses it and reports the click to Sensors analytics.
 */
package com.veldatia.one.app.account.order.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 订单界面价格说明弹窗
 */
public class OrderPriceTipsPopupWindow {

    private PopupWindow mPopupWindow;
    private TextView tipsTv;

    public OrderPriceTipsPopupWindow(Context context, String tipsString) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_order_price_tips, null, false);
        tipsTv = contentView.findViewById(R.id.tv_product_tips);
        // A null or empty string keeps whatever text the layout gives the view.
        if (!TextUtils.isEmpty(tipsString)) {
            tipsTv.setText(tipsString);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);

        contentView.setOnClickListener(v -> {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tipsTv.setOnClickListener(v -> {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        mPopupWindow.setOutsideTouchable(true);
    }

    // 展示popupWindow
    public void show(View view) {
        // The gravity overload of showAsDropDown exists from API 19 on; both paths shift the popup
        // up by 220 pixels from its usual spot below the anchor.
        if (Build.VERSION.SDK_INT >= 19) {
            mPopupWindow.showAsDropDown(view, 0, -220, Gravity.LEFT);
        } else {
            mPopupWindow.showAsDropDown(view, 0, -220);
        }
    }
}
