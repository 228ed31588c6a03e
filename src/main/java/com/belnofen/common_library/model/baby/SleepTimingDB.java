/*
 * A LitePal table row: extending LitePalSupport gives it save and delete, and each public field
 * maps to a column.
 */
package com.belnofen.common_library.model.baby;

import org.litepal.crud.LitePalSupport;

/**
 * 宝宝睡眠计时：计时开始时存一行，结束时删除
 */
public class SleepTimingDB extends LitePalSupport {
    public long baby_id;
    public long start_times_tamp;
}
