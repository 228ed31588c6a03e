/*
 * Empty marker class with no fields or methods.
 */
package com.veldatia.one.event;

public class AddSportFinish {
}
