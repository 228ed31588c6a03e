package com.veldatia.one.event;

/**
 * Posted after a system message was read.
 */
public class SystemMsgRefreshEvent {
}
