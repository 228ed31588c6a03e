/*
 * Data class with one mutable nullable string, opinion, changeable after construction.
 */
package com.belnofen.common_library.event

data class HealthKitConnectEvent(var opinion: String?)
