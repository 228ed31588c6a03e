/*
 * Holds one DietScheme under the key diet_scheme, as the data part of HomeDietSchemeResponse.
 */
package com.veldatia.one.app.home.model;

public class HomeDietSchemeData {
    public DietScheme diet_scheme;
}
