/*
 * Carries no data, so an instance signals only through its type.
 */
package com.belnofen.common_library.model.sleep

class AlarmCloseEvent
