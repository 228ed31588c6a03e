// Stand-in for the QN scale SDK's obfuscated calculator holder (a.c): the fat/BMI level calculator the app set; the app sets none, so the default is used.
package com.dravanex.scale.a;

public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    /** The calculator set by the app, or null for the default. */
    public b b() {
        return null;
    }
}
