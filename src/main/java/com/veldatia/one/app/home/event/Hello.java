/*
 * Empty class with no fields or methods, so its instances carry no data beyond their type.
 */
package com.veldatia.one.app.home.event;

public class Hello {

}
