package com.veldatia.one.event;

/**
 * Posted after the smart band was bound or unbound.
 */
public class RefreshClingSmartBand {
}
