package com.veldatia.one.event;

/**
 * Posted when the food analysis history should reload.
 */
public class RefreshAnalyzeFoodHistory {
}
