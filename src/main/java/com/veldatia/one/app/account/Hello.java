/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldatia.one.app.account;

public class Hello {
}
