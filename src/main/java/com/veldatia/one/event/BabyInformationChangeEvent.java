/*
 * Field-less event signalling that baby information has changed.
 */
package com.veldatia.one.event;

public class BabyInformationChangeEvent {

    public BabyInformationChangeEvent() {}

}
