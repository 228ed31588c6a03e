/*
 * Feedback payload plus user key, app, OS and device details, channel and token; every field
 * starts null unless set.
 */
package com.veldatia.one.model;

public class SendMessageBody {

    public FeedbackBody feedback;
    public String user_key;
    public String app_version;
    public String app_device;
    public String os_version;
    public String token;
    public String phone_model;
    public String channel;

}
