/*
 * Wallet amounts kept as strings, plus a detail URL.
 */
package com.veldatia.one.model.mine;

public class WalletDetail {

    public String total;
    public String freeze;
    public String active;
    public String detail_url;
}
