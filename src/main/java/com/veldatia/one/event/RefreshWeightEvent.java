package com.veldatia.one.event;

/**
 * Posted when the weight records changed and weight cards should reload.
 */
public class RefreshWeightEvent {
}
