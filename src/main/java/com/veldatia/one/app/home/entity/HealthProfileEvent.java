/*
 * Declares an empty class that holds no data and defines no methods.
 */
package com.veldatia.one.app.home.entity;

public class HealthProfileEvent {
}
