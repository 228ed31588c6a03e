/*
 * A top-level reply with a success flag, a message and the data wrapping the diet scheme.
 */
package com.veldatia.one.app.home.model;

/**
 * Description:每日计划头部模型
 */

public class HomeDietSchemeResponse {
    public boolean success;
    public String msg;
    public HomeDietSchemeData data;
}
