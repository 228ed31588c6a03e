/*
 * Model of one shop home entry section, with optional config data and three kinds of lists;
 * Recommend parses its packed photo_size into a width and height, falling back to 147 and 66.
 */
package com.veldatia.one.app.shop.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class ShopEntriesBean {

    public int id;
    public String title;
    public String type;
    public String goods_title;
    public String goods_state;
    public String goods_url;
    public String background_image;
    public DataBean data;
    public ArrayList<ShopListBean> list;
    public ArrayList<Goods> goods;
    public ArrayList<Recommend> recommends;

    public static class DataBean {
        public String receive_url;
        public String unreceived_url;
        public String received_url;
        public String current_time;
        public String open_at;
        public String labels;
        public String category;
        public String photo_size;
        public String background_color;
    }

    public static class Goods {
        public String id;
        public String image;
        public String desc;
        public String base_price;
        public String market_price;
        public String expire_at;
    }

    public static class Recommend {
        public String image;
        String photo_size;
        public String title;
        public String url;


        // photo_size is "widthxheight"
        public int getWidth() {
            // Null or empty size gives the default width; so does "x", because split drops
            // trailing empty strings and leaves no parts.
            if (TextUtils.isEmpty(photo_size))
                return 147;
            String[] strings = photo_size.split("x");
            if (strings.length > 0) {
                // For "300x200" this returns 300; a non-numeric part such as "abc" makes
                // Integer.valueOf throw NumberFormatException.
                return Integer.valueOf(strings[0]);
            } else {
                return 147;
            }

        }

        public int getHeight() {
            if (TextUtils.isEmpty(photo_size))
                return 66;
            String[] strings = photo_size.split("x");
            // A value with no second part, such as "300", keeps the default height 66; "300x200"
            // gives 200.
            if (strings.length > 1) {
                return Integer.valueOf(strings[1]);
            } else {
                return 66;
            }
        }
    }
}
