package com.veldatia.one.event;

/**
 * Posted after the smart analysis was paid.
 */
public class SmartAnalysisEvent {
}
