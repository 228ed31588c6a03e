/*
 * Plain holder for token, code and channel strings; all are null until set.
 */
package com.veldatia.tools_library.food_photo.entity;

/**
 * describe: 分享智能识别功能，增加识别次数请求body
 */

public class ShareFoodIdentifyBody {

    public String token;
    public String code;
    public String channel;
}
