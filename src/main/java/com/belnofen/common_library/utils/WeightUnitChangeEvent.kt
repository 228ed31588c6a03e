/*
 * Declares WeightUnitChangeEvent as an empty class with no fields or members.
 */
package com.belnofen.common_library.utils

class WeightUnitChangeEvent
