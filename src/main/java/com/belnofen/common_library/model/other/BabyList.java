/*
 * Wraps an int success flag and a list of baby summaries, each with id, name, sex, birthday,
 * avatar url and age text.
 */
package com.belnofen.common_library.model.other;

import java.util.List;

public class BabyList {

    /**
     * success : 0
     */

    public int success;
    public List<ResultBean> results;

    public static class ResultBean {
        /**
         * sex : male
         * birthday : 2017-08-31
         * age_text : 3个月21天
         */

        public int id;
        public String name;
        public String sex;
        public String birthday;
        public String avatar_url;
        public String age_text;
    }
}
