/*
 * Has no fields or members, so any use can rely only on its type.
 */
package com.belnofen.common_library.model.energy

class EnergyRecordEvent
