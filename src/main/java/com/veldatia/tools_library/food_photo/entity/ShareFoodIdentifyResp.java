/*
 * Response holder with a success flag, a message and nested data whose only field keeps the
 * remaining count as a string.
 */
package com.veldatia.tools_library.food_photo.entity;

/**
 * describe: 分享智能识别功能，增加识别次数返回数据
 */

public class ShareFoodIdentifyResp {

    public boolean success;
    public ShareFoodIdentifyData data;
    public String msg;

    public static class ShareFoodIdentifyData {

        public String remain_times;
    }
}
