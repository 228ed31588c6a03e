package com.veldatia.one.onekey.model;

import java.util.List;

/**
 * An area of the cities API with the cities it holds.
 */
public class Area {
    public String area_name;
    public List<City> cities;
}
