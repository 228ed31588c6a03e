package com.veldatia.one.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.common_library.model.shop.Showcase;

import java.util.Locale;

/**
 * Shop helpers: opening a showcase (banner) and showing sold quantities.
 */
public class ShopUtils {

    private ShopUtils() {
        throw new AssertionError();
    }

    /**
     * Opens what a showcase points at, by its exhibit_type: "goods" the goods with id exhibit,
     * "category_label" / "topic_label" the goods list of label exhibit, anything else the link in
     * exhibit (a web page or an app scheme link).
     */
    public static void handleExhibit(Context context, Showcase showcase) {
        if (context == null || showcase == null || TextUtils.isEmpty(showcase.exhibit)) {
            return;
        }
        String type = showcase.exhibit_type;
        if ("goods".equals(type)) {
            BooheeScheme.handleUrl(context, BooheeScheme.SCHEME + "goods/" + showcase.exhibit);
        } else if ("category_label".equals(type) || "topic_label".equals(type)) {
            BooheeScheme.handleUrl(context, BooheeScheme.SCHEME + "goods_list/" + showcase.exhibit);
        } else {
            BooheeScheme.handleUrl(context, showcase.exhibit, showcase.page_title);
        }
    }

    /**
     * Sold quantity as shown on goods: up to 10000 as is, above in 万 with one decimal
     * ("25300" gives "2.5万"). A value that is not a number is shown unchanged, null as "0".
     */
    public static String getQuantity(String quantity) {
        if (TextUtils.isEmpty(quantity)) {
            return "0";
        }
        try {
            int count = Integer.parseInt(quantity.trim());
            if (count > 10000) {
                return String.format(Locale.CHINA, "%.1f万", count / 10000f);
            }
            return String.valueOf(count);
        } catch (NumberFormatException e) {
            return quantity;
        }
    }
}
