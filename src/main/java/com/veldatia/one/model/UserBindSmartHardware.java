package com.veldatia.one.model;

/**
 * 云康卫士绑定的账号信息
 */
public class UserBindSmartHardware {
    /**
     * provider : bodyqi
     * band_account :
     * is_bind : false
     * id : 43
     * source : weitu
     */

    public String provider;
    public String band_account;
    public boolean is_bind;
    public int id;
    public String source;
}
