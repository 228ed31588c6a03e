/*
 * Three strings holding share text, a cover and a qr value.
 */
package com.veldatia.one.model;

public class BetThinShareInfo {
    public String text;
    public String cover;
    public String qr;
}
