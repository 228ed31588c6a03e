package com.belnofen.common_library.model.account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 方案（服务）订单：购买的套餐 combo 和服务期 contract
 */
public class RecipeOrder extends Order {
    public String   user_exercise_id;
    public String   purchase_url;
    public Combo    combo;
    public Contract contract;

    public RecipeOrder() {
    }

    public RecipeOrder(String user_exercise_id, String purchase_url) {
        this.user_exercise_id = user_exercise_id;
        this.purchase_url = purchase_url;
    }

    /**
     * An order still waiting for payment.
     */
    public boolean isNeedPay() {
        return "initial".equals(state);
    }

    /**
     * The service period, "(start_at ~ end_at)" with both dates as yyyy-MM-dd; empty without a
     * contract.
     */
    public String period() {
        if (contract == null) {
            return "";
        }
        return "(" + day(contract.start_at) + " ~ " + day(contract.end_at) + ")";
    }

    /**
     * Whether the given end date (yyyy-MM-dd, optionally followed by a time) lies before today.
     * An unreadable date counts as not expired.
     */
    public static boolean isExpired(String endAt) {
        String d = day(endAt);
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(d);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            return end.before(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(today));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    private static String day(String date) {
        if (date == null) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    public static class Combo {
        public String title;
        public int    month;
        public String thumb_photo_url;
    }

    public static class Contract {
        public String start_at;
        public String end_at;
    }
}
