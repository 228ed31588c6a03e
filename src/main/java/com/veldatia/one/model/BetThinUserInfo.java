/*
 * Holds one participant's weights as floats, four picture strings, state and feedback, plus the
 * user and a list of supporters.
 */
package com.veldatia.one.model;

import java.util.List;

public class BetThinUserInfo {

    public int             id;
    public String          state;
    public float           base_weight;
    public float           expected_weight;
    public float           end_weight;
    public String          begin_pic_loadcell;
    public String          begin_pic_body;
    public String          end_pic_loadcell;
    public String          end_pic_body;
    public User            user;
    public List<Supporters> supporters;
    public int             bet_activity_id;
    public String          feedback;

    /**
     * Inner non-static class, so each instance needs an enclosing BetThinUserInfo; current_weight
     * is a string here, unlike the float weights outside.
     */
    public class User {
        public int    id;
        public String nickname;
        public String avatar_url;
        public String current_weight;
    }

    public class Supporters {
        public String avatar;
        public String nickname;
        public int    id;
        public String created_at;
    }
}
