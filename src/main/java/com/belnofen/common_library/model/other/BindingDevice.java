package com.belnofen.common_library.model.other;

/**
 * 设备绑定
 *
 */
public class BindingDevice {

    /**
     * id : 3
     * title : 好轻体脂秤
     * provider : QN
     * icon :
     * is_bind : true
     * link_type : info
     * source : 1
     * buy_url : http://yhd.com/h5/54598320
     * web_url : /band_center/account_binds/dravanex
     */

    public int     id;
    public String  title;
    public String  provider;
    public String  icon;
    public boolean is_bind;
    public String  link_type;
    /**
     * Kept as a string even though the sample shows a number.
     */
    public String  source;
    public String  buy_url;
    public String  band_account;
    /**
     * A relative path in the sample, unlike buy_url.
     */
    public String  web_url;
}
