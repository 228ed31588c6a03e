/*
 * Edits a logged activity by numeric id: name, calories, duration, record date and token;
 * record_from defaults to empty.
 */
package com.veldatia.one.model;

public class UpdateActivityBody {

    public int activity_id;
    public String activity_name;
    public float calory;
    public float duration;
    public String record_on;
    public String token;
    public String record_from="";

}
