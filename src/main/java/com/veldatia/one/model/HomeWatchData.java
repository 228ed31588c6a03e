/*
 * Two status flags, both false until something sets them.
 */
package com.veldatia.one.model;

public class HomeWatchData {
    public boolean isBindingCling = false;

    public boolean isInSynchronism = false;
}
