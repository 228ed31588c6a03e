/*
 * Serializable holder whose only field is a string payload named data.
 */
package com.belnofen.moon_library.entity;

import java.io.Serializable;

public class MoonDurationEvent implements Serializable {

    public String data;
}
