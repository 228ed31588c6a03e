/*
 * Empty class with no state or behaviour of its own.
 */
package com.veldatia.one.app.home.entity;

public class HomeViewBabyBean {
}
