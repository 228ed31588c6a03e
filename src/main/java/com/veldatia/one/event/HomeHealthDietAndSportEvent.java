package com.veldatia.one.event;

/**
 * Posted when the home diet and sport card should reload.
 */
public class HomeHealthDietAndSportEvent {
}
