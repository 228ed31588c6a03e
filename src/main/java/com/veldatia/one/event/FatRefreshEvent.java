package com.veldatia.one.event;

/**
 * Posted after a scale was bound, so the body-fat curves redraw.
 */
public class FatRefreshEvent {
}
