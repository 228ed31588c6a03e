/*
 * A holder for a shared event tag string constant.
 */
package com.veldatia.one.utils.event;

public class EventTag {

    public final static String BOOHEE_SHARE = "boohee_share";
}
