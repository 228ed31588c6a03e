/*
 * Holds the figures behind one column as public, mutable fields: a value, a start and an end, hour
 * and minute strings for total, awake, light and deep time, and two float percentages. Nothing is
 * parsed or checked; the constructor stores its arguments as given and toString prints them.
 */
package com.veldatia.one.widgets.columnlayout;

public class ColumnData {
    public String value;
    public String start;
    public String end;
    public String allHour;
    public String allMinute;
    public String awakeHour;
    public String awakeMinute;
    public String lightHour;
    public String lightMinute;
    public String deepHour;
    public String deepMinute;
    public float lightPercent;
    public float deepPercent;

    /**
     * Start and end are the second and third arguments even though they are assigned last; null
     * strings are stored unchanged and the percentages are not range-checked.
     */
    public ColumnData(String value, String start, String end, String allHour, String allMinute, String awakeHour, String awakeMinute, String lightHour, String lightMinute, String deepHour, String deepMinute, float lightPercent, float deepPercent) {
        this.value = value;
        this.allHour = allHour;
        this.allMinute = allMinute;
        this.awakeHour = awakeHour;
        this.awakeMinute = awakeMinute;
        this.lightHour = lightHour;
        this.lightMinute = lightMinute;
        this.deepHour = deepHour;
        this.deepMinute = deepMinute;
        this.lightPercent = lightPercent;
        this.deepPercent = deepPercent;
        this.start = start;
        this.end = end;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside its quotes; start and end come last here,
        // not in their constructor position.
        return "ColumnData{" +
                "value='" + value + '\'' +
                ", allHour='" + allHour + '\'' +
                ", allMinute='" + allMinute + '\'' +
                ", awakeHour='" + awakeHour + '\'' +
                ", awakeMinute='" + awakeMinute + '\'' +
                ", lightHour='" + lightHour + '\'' +
                ", lightMinute='" + lightMinute + '\'' +
                ", deepHour='" + deepHour + '\'' +
                ", deepMinute='" + deepMinute + '\'' +
                ", lightPercent=" + lightPercent +
                ", deepPercent=" + deepPercent +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                '}';
    }
}
