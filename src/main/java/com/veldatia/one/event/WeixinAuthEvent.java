package com.veldatia.one.event;

/**
 * Posted when the web page asks for WeChat authorisation.
 */
public class WeixinAuthEvent {
}
