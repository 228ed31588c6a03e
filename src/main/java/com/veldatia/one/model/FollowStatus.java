/*
 * Holds one boolean, following, and nothing else.
 */
package com.veldatia.one.model;

public class FollowStatus {
    public boolean following;
}
