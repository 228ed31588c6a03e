/*
 * Holds a response code, a message and the data payload as a raw string.
 */
package com.veldatia.one.model.sleep;

public class SleepResponse {
    public int     code;
    public String  data;
    public String  message;

}
