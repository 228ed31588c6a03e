package com.veldatia.one.event;

/**
 * Posted after a course was paid.
 */
public class CoursePaySuccess {
}
