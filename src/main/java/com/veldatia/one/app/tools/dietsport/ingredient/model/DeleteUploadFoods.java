/*
 * Holds a single ids string, set once through the constructor.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.model;

public class DeleteUploadFoods {
    String ids;

    public DeleteUploadFoods(String ids){
        this.ids = ids;
    }
}
