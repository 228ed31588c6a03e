/*
 * Plain response holder with a success flag, a message and optional data: a banner URL, a page
 * string, a remaining count and a visibility flag.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.model;

public class LotteryInfoResp {
    public LotteryInfoData data;
    public String msg;
    public boolean success;

    public static class LotteryInfoData {
        public String banner_url;
        public String lottery_page;
        public int remain_times;
        public boolean visible;
    }
}
