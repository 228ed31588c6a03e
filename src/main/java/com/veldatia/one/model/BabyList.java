/*
 * Holds a success flag and a list of nested baby records; this nested type is separate from
 * AddBabyResult.ResultBean and has no month field.
 */
package com.veldatia.one.model;

import java.util.List;

public class BabyList {
    public int success;
    public List<ResultBean> results;

    public static class ResultBean {

        public int id;
        public String name;
        public String birthday;
        public String sex;
        public String avatar_url;
        public String age_text;

    }
}
