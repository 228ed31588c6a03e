/*
 * Summary record for one baby that also carries an int baby_count alongside the baby's own fields.
 */
package com.veldatia.one.model;

public class BabyItemInformation {
    public int    id;
    public String name;
    public String avatar_url;
    public String age_text;
    public String sex;
    public String birthday;
    public int    month;
    public int    baby_count;
}
