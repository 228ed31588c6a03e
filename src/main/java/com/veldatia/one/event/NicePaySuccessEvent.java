package com.veldatia.one.event;

/**
 * Posted after a Nice service order was paid.
 */
public class NicePaySuccessEvent {
}
