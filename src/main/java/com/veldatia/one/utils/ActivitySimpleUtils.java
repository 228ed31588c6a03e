/*
 * Holds one mutable static flag shared across the process.
 */
package com.veldatia.one.utils;

public class ActivitySimpleUtils {
    // 是否有打开成长记录页面
    public static boolean isBabyGrowthActivityExist = false;
}
