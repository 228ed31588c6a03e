package com.veldatia.one.event;

/**
 * Posted after step counting was switched on or off.
 */
public class EditSportStep {
}
