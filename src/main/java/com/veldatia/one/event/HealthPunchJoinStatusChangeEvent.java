package com.veldatia.one.event;

/**
 * Posted after the user joined or left a check-in group.
 */
public class HealthPunchJoinStatusChangeEvent {
}
