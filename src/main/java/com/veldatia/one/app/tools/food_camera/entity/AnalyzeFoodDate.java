/*
 * Wraps one date string, given at construction, as an event payload.
 */
package com.veldatia.one.app.tools.food_camera.entity;

/**
 * @description 事件类：选择本地图片到AI拍照页 更新日期
 */
public class AnalyzeFoodDate {
    public String date;

    public AnalyzeFoodDate(String date) {
        this.date = date;
    }
}
