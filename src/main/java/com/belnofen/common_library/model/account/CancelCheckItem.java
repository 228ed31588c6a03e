package com.belnofen.common_library.model.account;

public class CancelCheckItem {
    public boolean is_vip;
    public boolean has_unconfirm_order;
    public String value;

    public void setValue(String value) {
        this.value = value;
    }
}
