package com.veldatia.one.app.tools.dietsport.ingredient.model;

import java.util.List;

/**
 * One finding of an ingredient analysis: the ingredient names found and what they are.
 */
public class ContentBean {

    public List<String> names;
    public String desc;

    public List<String> getNames() {
        return names;
    }

    public String getDesc() {
        return desc;
    }
}
