package com.veldatia.one.event;

/**
 * Posted after the daily step goal changed.
 */
public class UpdateGoalStep {
}
