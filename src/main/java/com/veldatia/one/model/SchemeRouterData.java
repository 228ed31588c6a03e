/*
 * Maps a named route to a path and activity, with login and parameter flags and parameter arrays.
 */
package com.veldatia.one.model;

public class SchemeRouterData {

    public String name;
    public String path;
    public boolean check_login;
    public String activity;
    public boolean has_param;
    /**
     * Keys, types and values sit in three separate arrays, and this class does not keep their
     * lengths equal.
     */
    public String[] param_type;
    public String[] param_value;
    public String[] param_key;
}
