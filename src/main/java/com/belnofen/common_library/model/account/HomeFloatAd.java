package com.belnofen.common_library.model.account;

public class HomeFloatAd {
    public String data;
}
