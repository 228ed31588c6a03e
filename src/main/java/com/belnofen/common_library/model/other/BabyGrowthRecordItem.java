/*
 * Holds one growth record as display strings, with body_info nesting the last weight, height and
 * head-length strings.
 */
package com.belnofen.common_library.model.other;

public class BabyGrowthRecordItem {

    public String weight;
    public String status;
    public String height;
    public String age_text;
    public String info;
    public String created;
    public String head_length;
    public BabyGrowthDefault body_info;

}
