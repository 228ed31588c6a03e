package com.veldatia.one.model;

/**
 * 我的卡券 实体
 */

public class KnowledgeCourseCardItemInfo {

    /**
     * id : 2
     * state : open
     * get_from : 获取途径
     * available_date_range : 2018-01-01 至 2018-06-01
     */

    public int id;
    //open 开启 乐观锁 close 关闭 再次开启要把状态改为close 取消开启状态改为open
    public String state;
    //卡券来源
    public String get_from;
    //卡券可用时间范围
    public String available_date_range;
}
