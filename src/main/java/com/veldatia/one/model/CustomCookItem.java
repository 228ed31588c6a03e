/*
 * Custom dish with a name, a photo, a float calory and a list of CustomCook materials, extending
 * ModelBase.
 */
package com.veldatia.one.model;

import java.util.List;
import com.belnofen.common_library.model.other.CustomCook;

public class CustomCookItem extends ModelBase{

    public float  calory;
    public String name;
    public String photo;
    public List<CustomCook> materials;

}
