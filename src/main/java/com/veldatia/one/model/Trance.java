/*
 * Holds a content message paired with its time string.
 */
package com.veldatia.one.model;

public class Trance {

    /**
     * content : 感谢你提交食物，我们会尽快录入果库↖(^ω^)↗
     * time : 2015-11-16 16:06:21
     */

    public String content;
    public String time;

}
