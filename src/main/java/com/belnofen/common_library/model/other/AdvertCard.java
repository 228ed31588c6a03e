/*
 * Holds one advert card's image, type, title, link, participant count, thumbnail and avatar list;
 * the two constants give values the type field can be compared against.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

/**
 * 广告卡片
 */
public class AdvertCard {
    public static final String TYPE_NORMAL         = "picture";
    public static final String TYPE_CHECKIN_ACTIVITY         = "checkin";
    public              String img_url;
    public              String type;
    public              String title;
    public              String link;
    public              int    joined_count;//有多少人参加
    public              int    pos;//从0开始，第一个位置为0，第二个位置为1...
    public              String thumb_url;
    public              List<String> avatars;//头像url集合
}
