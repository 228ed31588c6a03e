package com.veldatia.one.event;

/**
 * Posted after goods were put into the cart during a live show.
 */
public class AddCartSuccessful {
    public String goosName;
}
