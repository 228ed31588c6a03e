/*
 * Two server flags, both false when their keys are absent.
 */
package com.belnofen.common_library.model.account;

/**
 * 注销账号前的检查：是否会员、是否有未确认收货的订单
 */
public class CancelCheckItem {
    public boolean is_vip;
    public boolean has_unconfirm_order;
}
