package com.veldatia.one.event;

/**
 * Posted after the current user followed or unfollowed userId.
 */
public class UserFollowingStatusChangeEvent {
    public int userId;
    public boolean following;

    public UserFollowingStatusChangeEvent(int userId, boolean following) {
        this.userId = userId;
        this.following = following;
    }
}
