package com.veldatia.one.event;

/**
 * 刷新钻石数量
 */
public class RefreshDiamond {
}
