package com.veldatia.one.event;

/**
 * Posted after a habit check-in, so the habit statistics reload.
 */
public class RefreshHabitStatisticsInfo {
}
