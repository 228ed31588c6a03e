package com.veldatia.one.onekey.model;

/**
 * A city the one-key service covers, as the cities API lists it.
 */
public class City {
    public int city_id;
    public String city_name;
}
