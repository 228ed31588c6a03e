/*
 * Wraps a single DietScheme in the diet_scheme field and holds no logic.
 */
package com.veldatia.one.app.home.entity;

public class HomeDietSchemeData {

    public DietScheme diet_scheme;

}
