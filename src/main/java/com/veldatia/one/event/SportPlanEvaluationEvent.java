package com.veldatia.one.event;

/**
 * Posted after the sport plan evaluation was sent.
 */
public class SportPlanEvaluationEvent {
}
