/*
 * Country name, country code and phone dialing code for one entry.
 */
package com.veldatia.one.model.city;

public class CityData {

    public String countryName;
    public String countryCode;
    public String phoneCode;
}
