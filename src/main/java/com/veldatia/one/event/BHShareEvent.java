package com.veldatia.one.event;

/**
 * The result of a share; code 0 is success.
 */
public class BHShareEvent {
    public int code;
}
