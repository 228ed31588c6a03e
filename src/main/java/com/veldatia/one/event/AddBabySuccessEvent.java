package com.veldatia.one.event;

/**
 * 创建母婴宝宝回到事件
 */
public class AddBabySuccessEvent {
}
