package com.veldatia.one.event;

/**
 * 刷新商城积分
 */
public class RefreshShopEvent {
}
