package com.veldatia.one.event;

/**
 * Posted after a course card was used.
 */
public class KnowledgeCourseCardUseEvent {
}
