/*
 * Plain holder that pairs an int success flag with a single nested baby record; it has no
 * behaviour of its own.
 */
package com.veldatia.one.model;

public class AddBabyResult {
    public int            success;
    public ResultBean     result;

    public static class ResultBean {
        public int    id;
        public String name;
        public String birthday;
        public String sex;
        public String avatar_url;
        public String age_text;
        public String growth_report_url;
        public int    month;
    }
}
