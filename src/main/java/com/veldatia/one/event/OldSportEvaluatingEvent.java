package com.veldatia.one.event;

/**
 * Posted when the old sport evaluation finished.
 */
public class OldSportEvaluatingEvent {
}
