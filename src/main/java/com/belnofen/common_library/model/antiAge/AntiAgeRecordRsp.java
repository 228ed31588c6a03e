/*
 * A reply wrapper: a status flag, plus a data bean that holds one AntiEnergyBean, one AntiPopBean
 * and one AntiSleepBean.
 */
package com.belnofen.common_library.model.antiAge;

/**
 * 抗衰首页记录：精力、测评和睡眠三块
 */
public class AntiAgeRecordRsp {
    public boolean  status;
    public DataBean data;

    public static class DataBean {
        public AntiEnergyBean energy;
        public AntiPopBean    pop;
        public AntiSleepBean  sleep;
    }
}
