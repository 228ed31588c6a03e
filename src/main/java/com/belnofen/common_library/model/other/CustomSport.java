/*
 * Extends ModelBase with a custom activity's name, calory, amount and unit, all kept as strings.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.one.model.ModelBase;

public class CustomSport extends ModelBase {
    public String activity_name; //活动名称
    public String calory; // 单位卡路里
    public String amount; // 用户输入数量
    public String unit_name; // 单位
}
