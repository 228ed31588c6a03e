/*
 * Sport entry extending ModelBase; amount and calory are strings.
 */
package com.veldatia.one.model;

public class CustomSport extends ModelBase {
    public String  activity_name;
    public String  unit_name;
    public String amount;
    public String calory;
}
