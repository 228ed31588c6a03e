package com.veldatia.tools_library.food_photo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the dish recognition: the id of the stored result and the foods recognised.
 */
public class FoodDiscernResp {

    public int id;
    public List<AnalyzeFoodResult.Foods> foods = new ArrayList<>();
}
