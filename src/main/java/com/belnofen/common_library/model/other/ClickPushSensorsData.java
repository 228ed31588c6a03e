/*
 * Holds a notification type, a url and a hasId flag.
 */
package com.belnofen.common_library.model.other;

public class ClickPushSensorsData {
    public String  notification_type;
    public String  url;
    public boolean hasId;
}
