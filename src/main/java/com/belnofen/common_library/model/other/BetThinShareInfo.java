/*
 * Holds a share message text with cover and qr strings, all null until set.
 */
package com.belnofen.common_library.model.other;

/**
 * 健康管理-7天小目标 剩余分享数量信息
 */

public class BetThinShareInfo {

    /**
     * text : 我正在使用体重日记，参加了【7天打卡】，坚持打卡7天即可获得传说猕猴桃，快扫二维码一起参与吧！
     */

    public String text;
    public String cover;
    public String qr;


}
