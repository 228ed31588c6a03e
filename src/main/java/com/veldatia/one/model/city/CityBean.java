package com.veldatia.one.model.city;

public class CityBean implements java.io.Serializable {
    public String phoneCode;
    public String countryName;
    public String countryCode;
}
