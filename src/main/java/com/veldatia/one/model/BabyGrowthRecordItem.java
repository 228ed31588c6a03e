/*
 * Growth measurement entry whose head length, height and weight are all kept as strings.
 */
package com.veldatia.one.model;

public class BabyGrowthRecordItem {
    public String info;
    public String status;
    public String head_length;
    public String height;
    public String weight;
    public String age_text;
    public String created;
}
