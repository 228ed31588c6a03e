/*
 * Callback for opening the goods spec chooser, given the two text views.
 */
package com.veldatia.one.app.shop.widgets;

import android.widget.TextView;

public interface OnOpenGoodsFormatListener {
    // 打开商品规格选择框
    void onOpenGoodsFormat(TextView tv_format, TextView tv_num);
}
