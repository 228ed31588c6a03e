package com.belnofen.common_library.model;

/**
 * 身体数据的隐藏状态改变后发出
 */
public class MaskStateRefreshEvent {
}
