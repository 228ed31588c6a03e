/*
 * Wraps a sample food response as a success flag plus a list of sample entries.
 */
package com.veldatia.one.app.home.model;

import java.util.ArrayList;
import java.util.List;

public class SampleFood {
    public boolean               success;
    public List<SampleFoodData> data = new ArrayList<>();
}
