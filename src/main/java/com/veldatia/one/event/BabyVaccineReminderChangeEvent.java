package com.veldatia.one.event;

/**
 * Posted after the vaccine reminder settings changed.
 */
public class BabyVaccineReminderChangeEvent {
}
