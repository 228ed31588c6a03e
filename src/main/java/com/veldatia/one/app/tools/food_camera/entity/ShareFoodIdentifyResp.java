/*
 * Response with a message, a success flag, and a data bean whose remaining count arrives as a
 * string, not a number.
 */
package com.veldatia.one.app.tools.food_camera.entity;

public class ShareFoodIdentifyResp {


    /**
     * msg : 成功
     * data : {"remain_times":"1"}
     * success : true
     */

    public String msg;
    public ShareFoodIdentifyData data;
    public boolean success;

    public static class ShareFoodIdentifyData {
        /**
         * remain_times : 1
         */

        public String remain_times;
    }
}
