/*
 * Holds a conflict flag, the conflicting user's info and a device token.
 */
package com.veldatia.one.app.tools.hard.watch.model;

public class BindWatchResp {
    public boolean has_conflict;
    public ConflictUserInfo conflict_user;
    public String device_token;
}
