package com.veldatia.one.model;

/**
 * Holds the server-sent count alone.
 */
public class UserHealthPunchCount {

    /**
     * count : 6
     */

    public int count;
}
