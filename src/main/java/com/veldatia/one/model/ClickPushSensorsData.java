/*
 * Notification type, url and a hasId flag for one push click.
 */
package com.veldatia.one.model;

public class ClickPushSensorsData {
    public String notification_type;
    public boolean hasId;
    public String url;
}
