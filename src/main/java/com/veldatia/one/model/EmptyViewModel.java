/*
 * Fieldless marker type with no state or behaviour.
 */
package com.veldatia.one.model;

public class EmptyViewModel {
}
