package com.veldatia.one.model.city;

public class CityBean {
    public String phoneCode;
    public String countryName;
    public String countryCode;
}
