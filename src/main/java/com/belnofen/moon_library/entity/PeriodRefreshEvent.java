/*
 * Empty marker class with no fields; its type alone carries meaning.
 */
package com.belnofen.moon_library.entity;

public class PeriodRefreshEvent {

}
