package com.veldatia.one.model;

import java.util.List;

public class HomeMineListRsp {

    /**
     * msg : 刷新数据成功
     * success : true
     */

    public String msg;
    public boolean success;
    public List<ResultBean> result;

    /**
     * state, vip_icon and only_vip are strings. Compare them with text such as "display" or "1",
     * not with booleans or ints.
     */
    public static class ResultBean {
        /**
         * title : 我的习惯
         * state : display
         * vip_icon : display
         * only_vip : 0
         */

        public String title;
        public String icon;
        /**
         * display：显示
         * non_display：不显示
         */
        public String state;
        public String jump_url;
        /**
         * display：显示
         * non_display：不显示
         */
        public String vip_icon;
        /**
         * 0：所有用户可见
         * 1：vip可见
         * 2：非vip可见
         */
        public String only_vip;
    }
}
