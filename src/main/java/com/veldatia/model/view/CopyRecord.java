/*
 * Plain holder for one copied day's meal record: its date, a count, a calorie total and a meal
 * type, all set by the constructor.
 */
package com.veldatia.model.view;

import com.veldatia.one.model.ModelBase;

/**
 * 复制某日的饮食记录
 */
public class CopyRecord extends ModelBase {
    public CopyRecord(String date, int count, int carloryTotle, String mealType) {
        record_on = date;
        this.count = count;
        calory = carloryTotle;
        type = mealType;
    }

    public String record_on;
    public int    count;
    public int    calory;
    public String type;
}
