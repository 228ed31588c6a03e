/*
 * Plain data holder with public fields and no logic.
 */
package com.belnofen.common_library.model.shop;

/**
 * 钱包所在的类。
 */
public class Wallet {
    public boolean success;
    public double amount;
    public String phone;
}
