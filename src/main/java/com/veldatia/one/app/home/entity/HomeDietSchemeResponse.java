/*
 * Response envelope with a HomeDietSchemeData payload, a message and a success flag.
 */
package com.veldatia.one.app.home.entity;

public class HomeDietSchemeResponse {

    public HomeDietSchemeData data;

    public String msg;
    public boolean success;

}
