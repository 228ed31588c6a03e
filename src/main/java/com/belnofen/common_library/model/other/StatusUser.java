package com.belnofen.common_library.model.other;

import com.belnofen.common_library.R;

import java.io.Serializable;
import java.util.Locale;

/**
 * 社区用户
 */
public class StatusUser implements Serializable {
    public int     id;
    public String  user_key;
    public String  user_name;
    public String  nickname;
    public String  avatar_url;
    public String  description;
    public String  title;
    public boolean light;
    public boolean following;
    public boolean is_vip;
    public int     post_count;
    public int     envious_count;
    public int     following_count;
    public int     follower_count;
    public int     joined_checkin_activities_count;

    /**
     * 返回用户头像标签
     */
    public int getAvatarTagResource() {
        if (title == null) {
            return 0;
        }
        switch (title) {
            case "donor":
                return R.drawable.ic_gamble_head_sign;
            case "event_donor":
                return R.drawable.user_title_event_and_donor;
            case "validated":
                return R.drawable.user_title_validated;
            case "moderator":
                return R.drawable.ic_topics_moderators;
            case "event":
                return R.drawable.user_title_event;
            default:
                return 0;
        }
    }

    /**
     * Counts of ten thousand and more are shown in 万 with one decimal.
     */
    public static String displayCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }
}
