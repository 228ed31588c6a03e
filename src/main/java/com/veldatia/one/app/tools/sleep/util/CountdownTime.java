/*
 * Twenty, forty and sixty minutes expressed in seconds: 1200, 2400 and 3600.
 */
package com.veldatia.one.app.tools.sleep.util;

public interface CountdownTime {
    long TWENTY = 20 * 60;
    long FORTY  = 40 * 60;
    long SIXTY  = 60 * 60;
}
