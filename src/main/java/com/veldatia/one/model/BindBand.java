/*
 * Holds a provider name, a numeric id and a bind flag, with no behavior.
 */
package com.veldatia.one.model;

public class BindBand {

    public String provider;
    public int id;
    public boolean is_bind;
}
