/*
 * Holds the list of detected foods, which starts empty, and each food carries only an integer id.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.model;

import java.util.ArrayList;
import java.util.List;

public class DetectionFoodPhotos {
    public List<Food> foods = new ArrayList<>();

    public static class Food {
        public int id;
    }
}
