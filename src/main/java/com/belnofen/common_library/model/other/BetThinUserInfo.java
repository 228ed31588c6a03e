/*
 * Holds one challenge participant's state, weights, before and after photos, feedback, a user
 * summary and a supporter list. The weights are floats, while User.current_weight is a String.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

/**
 * 个人信息
 */

public class BetThinUserInfo {


    /**
     * id : 31
     * state : ingbet
     * bet_activity_id : 75
     * expected_weight : 0.0
     * base_weight : 0.0
     * end_weight : 0.0
     * begin_pic_body :
     * end_pic_body :
     * begin_pic_loadcell :
     * end_pic_loadcell :
     * feedback :
     */

    public int    id;
    public String state;
    public int bet_activity_id;
    public float expected_weight;
    public float base_weight;
    public float end_weight;
    public String begin_pic_body;
    public String end_pic_body;
    public String begin_pic_loadcell;
    public String end_pic_loadcell;
    public String feedback;
    public User                user;
    public List<Supporters> supporters;



    /**
     * An inner, non-static class, so in Java each one needs an enclosing BetThinUserInfo, as in
     * info.new User().
     */
    public class User {
        /**
         * current_weight : 78.0
         */

        public int id;
        public String nickname;
        public String avatar_url;
        public String current_weight;

    }

    /**
     * Also inner and non-static, so the same enclosing-instance rule applies to each supporter
     * entry.
     */
    public class Supporters {
        /**
         * created_at : 2018-04-26
         */

        public int id;
        public String nickname;
        public String avatar;
        public String created_at;

    }
}
