/*
 * An empty class with no fields or methods; only its type carries meaning.
 */
package com.veldatia.one.app.home.model;

public class FastingDay {
}
