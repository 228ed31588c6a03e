/*
 * Starting weight and starting date as strings, both defaulting to empty rather than null.
 */
package com.veldatia.one.model;

public class CreateUserProfile {

    public String custom_begin_weight = "";
    public String custom_begin_date = "";

}
