/*
 * Like the activity update, but keyed by name and unit instead of an id; record_from defaults to
 * empty while the other strings start null.
 */
package com.veldatia.one.model;

public class UpdateCustomActivityBody {

    public String activity_name;
    public float calory;
    public float duration;
    public String record_on;
    public String token;
    public String unit_name;
    public String record_from = "";

}
