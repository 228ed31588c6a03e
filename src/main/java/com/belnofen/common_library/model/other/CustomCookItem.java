/*
 * Extends ModelBase with a custom dish's name, photo, float calory and its list of CustomCook
 * materials.
 */
package com.belnofen.common_library.model.other;

import com.veldatia.one.model.ModelBase;

import java.util.List;

public class CustomCookItem extends ModelBase {
    public String name;
    public String photo;
    public float calory;
    public List<CustomCook> materials;
}
