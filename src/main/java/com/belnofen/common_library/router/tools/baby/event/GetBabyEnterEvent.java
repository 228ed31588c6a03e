/*
 * Empty class with no fields or methods, so its instances carry nothing beyond their type.
 */
package com.belnofen.common_library.router.tools.baby.event;

public class GetBabyEnterEvent {
}
