package com.veldatia.one.app.account.event

/**
 * <p>
 *  数据同步菜单切换
 * </p>
 */

class DataSynMenuEvent
