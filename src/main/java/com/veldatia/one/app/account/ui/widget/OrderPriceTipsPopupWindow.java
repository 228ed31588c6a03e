/*
 * Shows a tip bubble in a popup anchored to a given view. The constructor inflates the layout,
 * sets the text when one is given, and makes a tap on the root view or the text close the popup
 * and report the click to the analytics helper. A tap outside also closes it, and show() opens it.
 */
package com.veldatia.one.app.account.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OrderPriceTipsPopupWindow {

    private TextView   tipsTv;
    private PopupWindow mPopupWindow;

    public OrderPriceTipsPopupWindow(Context context,String tips){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_order_price_tips, null, false);
        tipsTv = (TextView) view.findViewById(com.veldatia.core.R.id.tv_tips);
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        }
        // A width and height of -2 both mean wrap content, and the final true makes the popup
        // focusable.
        mPopupWindow = new PopupWindow(view, -2, -2, true);
        view.setOnClickListener(v -> {
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tipsTv.setOnClickListener(v -> {
            if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show(View parent) {
        // The overload that takes a gravity argument needs API 19, so older versions use the
        // default alignment.
        if (Build.VERSION.SDK_INT >= 19) {
            mPopupWindow.showAsDropDown(parent, 0, -220, Gravity.LEFT);
        } else {
            mPopupWindow.showAsDropDown(parent, 0, -220);
        }
    }
}
