package com.veldatia.one.event;

/**
 * Posted after a weight photo was uploaded or changed.
 */
public class RefreshWeightPhotoEvent {
}
