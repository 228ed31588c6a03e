/*
 * List of country entries that starts empty, so it is non-null after construction.
 */
package com.veldatia.one.model.city;

import java.util.ArrayList;

public class CityEntity {
    public ArrayList<CityData> data = new ArrayList<>();
}
