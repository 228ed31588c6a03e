package com.veldatia.one.event;

/**
 * Posted after an address was added.
 */
public class AddAddressEvent {
}
