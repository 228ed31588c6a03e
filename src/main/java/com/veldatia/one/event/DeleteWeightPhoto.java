package com.veldatia.one.event;

/**
 * Posted after a weight photo was deleted.
 */
public class DeleteWeightPhoto {
}
