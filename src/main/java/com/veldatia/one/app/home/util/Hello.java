/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldatia.one.app.home.util;

public class Hello {
}
