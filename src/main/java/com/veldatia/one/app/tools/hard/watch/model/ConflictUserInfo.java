/*
 * Holds one user_name; BindWatchResp uses it as its conflict_user.
 */
package com.veldatia.one.app.tools.hard.watch.model;

public class ConflictUserInfo {
    public String user_name;
}
